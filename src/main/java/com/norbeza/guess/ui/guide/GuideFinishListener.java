/*
 * Click handler for the last guide page. It records that the guide has been seen for the current
 * app version, then closes the guide activity with RESULT_OK.
 */
package com.norbeza.guess.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.norbeza.util.AppUtil;

class GuideFinishListener implements View.OnClickListener {

    final GuidePageFragment fragment;

    GuideFinishListener(GuidePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // 点击设置isFirstIn为false
        SharedPreferences prefs = this.fragment.getActivity().getSharedPreferences(
                "first_pref", Context.MODE_PRIVATE);
        // The key includes the app version, so each new version starts with its own unset flag and
        // can show the guide again; commit() writes synchronously before the activity finishes.
        prefs.edit().putBoolean("isFirstIn" + AppUtil.getVersion(this.fragment.getActivity()), false).commit();

        Activity activity = this.fragment.getActivity();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
