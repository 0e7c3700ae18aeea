/*
 * Dialog button handler that first dismisses the dialog, then finishes the answer activity it was
 * built with.
 */
package com.norbeza.guess.ui.answer;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    
    FinishActivityListener(AnswerActivity activity) {
        this.activity = activity;
    }
    
    final AnswerActivity activity;
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
    
}
