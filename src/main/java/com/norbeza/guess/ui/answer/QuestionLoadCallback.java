/*
 * Handles the reply for the current question's details. It stores the parsed guess on the activity
 * and builds its list view, or shows the error as an alert.
 */
package com.norbeza.guess.ui.answer;

import android.view.View;

import com.norbeza.guess.R;
import com.norbeza.guess.model.Guess;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

class QuestionLoadCallback implements ResponseCallback {

    final AnswerActivity activity;

    QuestionLoadCallback(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SignedGetRequest request,
            ApiResponse response) {
        // Cleared before the finishing check, so even a dropped reply releases the activity's
        // reference to the task.
        this.activity.questionTask = null;
        if (this.activity.isFinishing() || this.activity.destroyed) {
            return;
        }
        this.activity.findViewById(R.id.progress_bar).setVisibility(
                View.GONE);
        if (!response.hasError()) {
            try {
                this.activity.guess = Guess.loadOrCreate(response.result);
                this.activity.setupListView();
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure shows the exception's own message rather than a fixed text.
                this.activity.showAlert(e.getLocalizedMessage());
            }
        } else {
            this.activity.showAlert(response.message);
        }
    }

}
