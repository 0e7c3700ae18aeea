/*
 * Each click calls the activity's sendComment, so the activity decides what is sent and how.
 */
package com.norbeza.guess.ui.answer;

import android.view.View;

/**
 * Click handler that sends the typed comment.
 */
class AnswerActionListener implements View.OnClickListener {

    final AnswerActivity activity;

    AnswerActionListener(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendComment();
    }

}
