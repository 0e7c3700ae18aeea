package com.norbeza.guess.ui.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.t;

class GuidePagerAdapter extends t {

    final ScreenSlideActivity activity;

    public GuidePagerAdapter(ScreenSlideActivity activity, n fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment a(int position) {
        return GuidePageFragment.newInstance(position);
    }

    @Override
    public int b() {
        // Fixed at 3 to match the three images in GuidePageFragment.imageResIds.
        return 3;
    }

}
