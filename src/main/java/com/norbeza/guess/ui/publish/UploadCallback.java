/*
 * Receives the publish request's reply and always dismisses the progress dialog first. On error it
 * shows the server message, or a generic failure alert if there is none; on success it shows the
 * success dialog with the new question id.
 */
package com.norbeza.guess.ui.publish;

import android.app.ProgressDialog;

import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

class UploadCallback implements ResponseCallback {
    final ProgressDialog dialog;
    final PublishNewQuestionActivity activity;

    UploadCallback(PublishNewQuestionActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.dialog = progressDialog;
    }

    @Override
    public void onResponse(SignedGetRequest request, ApiResponse response) {
        dialog.dismiss();
        if (response.hasError()) {
            if (response.message != null && response.message.length() != 0) {
                activity.showAlert(response.message, null);
            } else {
                activity.showAlert("提交失败了,请重新提交", null);
            }
        } else {
            long publishedId = 0;
            try {
                // A missing or unreadable id, or any thrown error, leaves the id at 0, and the
                // success dialog is still shown.
                publishedId = response.result.optLong("id");
            } catch (Throwable e) {
            }
            activity.showSuccessDialog(publishedId);
        }
    }
}
