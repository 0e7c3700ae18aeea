/*
 * Handles the negative button of the upload-error alert; its click handler takes no action, so the
 * alert closes without retrying the upload.
 */
package com.norbeza.guess.ui.publish;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PublishNewQuestionActivity activity;

    CancelClickListener(PublishNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
