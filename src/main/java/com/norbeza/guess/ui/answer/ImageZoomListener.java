/*
 * Opens a full-screen style dialog that previews the activity's question image. It reuses the
 * bitmap already shown in questionImage and gives the dialog only an OK button.
 */
package com.norbeza.guess.ui.answer;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.norbeza.guess.R;

class ImageZoomListener implements View.OnClickListener {

    final AnswerActivity activity;

    ImageZoomListener(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(activity,
                R.style.question_image_view_dialog);
        dialog.setContentView(R.layout.question_image_view);
        ImageView imageView = (ImageView) dialog
                .findViewById(R.id.question_image);
        BitmapDrawable drawable = null;
        // A drawable that is not a BitmapDrawable throws ClassCastException here and is swallowed,
        // as is an absent drawable. Both leave drawable null, so the click shows nothing.
        try {
            drawable = (BitmapDrawable) this.activity.questionImage
                    .getDrawable();
        } catch (Exception e1) {
        }
        if (drawable == null) {
            return;
        }

        Resources resources = this.activity.getResources();
        Bitmap bitmap = drawable.getBitmap();
        // A new BitmapDrawable wraps the same bitmap, so the preview does not share the original
        // drawable object.
        imageView.setImageDrawable(new BitmapDrawable(resources, bitmap));
        dialog.setOnShowListener(new ImagePreviewShowListener(this,
                imageView));

        dialog.findViewById(R.id.ok_button)
                .setOnClickListener(new DialogDismissListener(this, dialog));
        // With the cancel button hidden, OK is the only button in the preview.
        dialog.findViewById(R.id.cancel_button).setVisibility(View.GONE);
        dialog.show();
    }

}
