/*
 * Pager adapter that supplies a GuidePageFragment for each guide position.
 */
package com.norbeza.guess.ui.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class GuidePagerAdapter extends FragmentPagerAdapter {

    final ScreenSlideActivity activity;

    public GuidePagerAdapter(ScreenSlideActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return GuidePageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The count must match the length of the fragment's image array, or a page would index
        // past it.
        return 3;
    }

}
