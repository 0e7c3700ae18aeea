/*
 * Prepares the preview dialog's image for pinch and drag once the dialog is visible. Matrix
 * scaling lets the attached zoom touch listener transform the image freely instead of by a fixed
 * scale type.
 */
package com.norbeza.guess.ui.publish;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.norbeza.widget.ZoomTouchListener;

class PreviewShowListener implements DialogInterface.OnShowListener {
    final ImageView imageView;
    final PublishNewQuestionActivity activity;

    PreviewShowListener(PublishNewQuestionActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(new ZoomTouchListener());
    }
}
