/*
 * Handles the preview dialog's cancel button: it recycles the previewed bitmap, freeing its
 * pixels, then dismisses the dialog that showed it, so nothing may draw that bitmap afterwards.
 */
package com.norbeza.guess.ui.publish;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

class RecycleClickListener implements View.OnClickListener {
    final Bitmap bitmap;
    final Dialog dialog;
    final PublishNewQuestionActivity activity;

    RecycleClickListener(PublishNewQuestionActivity activity, Bitmap bitmap, Dialog dialog) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        bitmap.recycle();
        dialog.dismiss();
    }
}
