/*
 * Handles the retry button of the upload-error alert by uploading the activity's selected bitmap
 * again, which first cancels any upload still running.
 */
package com.norbeza.guess.ui.publish;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final PublishNewQuestionActivity activity;

    RetryClickListener(PublishNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.uploadBitmap(activity.bitmap);
    }
}
