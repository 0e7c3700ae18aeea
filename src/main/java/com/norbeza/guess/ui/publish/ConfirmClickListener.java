/*
 * Handles the preview dialog's confirm button: it hands the previewed bitmap to the activity,
 * which shows it and starts uploading it, and then dismisses the dialog.
 */
package com.norbeza.guess.ui.publish;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final Bitmap bitmap;
    final Dialog dialog;
    final PublishNewQuestionActivity activity;

    ConfirmClickListener(PublishNewQuestionActivity activity, Bitmap bitmap, Dialog dialog) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.setSelectedImage(bitmap);
        dialog.dismiss();
    }
}
