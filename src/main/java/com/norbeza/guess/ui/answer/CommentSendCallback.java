/*
 * Handles the server reply to a sent comment. On success it clears the input and appends a locally
 * built Question to the activity's adapter, so the new comment shows without reloading the list.
 * On failure it shows an alert with the server message.
 */
package com.norbeza.guess.ui.answer;

import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.norbeza.guess.model.Question;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

class CommentSendCallback implements ResponseCallback {

    final String commentText;
    final AnswerActivity activity;
    final EditText commentInput;

    CommentSendCallback(AnswerActivity activity, ProgressDialog progressDialog, EditText commentInput,
            String commentContent) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.commentInput = commentInput;
        this.commentText = commentContent;
    }

    final ProgressDialog progressDialog;

    @Override
    public void onResponse(SignedGetRequest request, ApiResponse response) {
        // Dismissed before the error check, so the spinner closes on both outcomes.
        progressDialog.dismiss();
        if (response.hasError()) {
            this.activity.showAlert("评论发送失败:" + response.message);
            return;
        }
        Toast.makeText(this.activity, "评论发送成功", Toast.LENGTH_SHORT).show();
        // The input is cleared only on success, so a failed comment stays in the box to be sent
        // again.
        this.commentInput.setText(null);

        Question question = new Question();
        question.setNick(UserSession.getInstance().getCurrentUser().getNick());
        question.setContent(this.commentText);
        // The time is in whole seconds: 1,700,000,000,999 ms divided by 1000 gives 1,700,000,000.
        question.setCreateTime(System.currentTimeMillis() / 1000);
        this.activity.adapter.addItem(question);
    }
}
