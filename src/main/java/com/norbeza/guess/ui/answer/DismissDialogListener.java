package com.norbeza.guess.ui.answer;

import android.view.View;

/**
 * Click handler that closes whatever dialog the activity's rankDialog field holds when the click
 * happens.
 */
class DismissDialogListener implements View.OnClickListener {

    final AnswerActivity activity;

    DismissDialogListener(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.rankDialog.dismiss();
    }

}
