/*
 * Alert button handler that always dismisses the dialog, and also finishes the activity when its
 * message is exactly the no-next-question text.
 */
package com.norbeza.guess.ui.answer;

import android.content.DialogInterface;

class NoNextQuestionListener implements DialogInterface.OnClickListener {

    final AnswerActivity activity;
    final String message;

    NoNextQuestionListener(AnswerActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if ("没有下一题了".equals(this.message)) {
            this.activity.finish();
        }
    }
}
