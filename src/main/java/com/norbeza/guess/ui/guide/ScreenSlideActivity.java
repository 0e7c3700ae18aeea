package com.norbeza.guess.ui.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.norbeza.guess.R;

/**
 * The first-run guide. The last page's image ends it with RESULT_OK (GuideFinishListener).
 */
public class ScreenSlideActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setId(R.id.pager);
		pager.setAdapter(new GuidePagerAdapter(this, getSupportFragmentManager()));
		setContentView(pager);
	}
}
