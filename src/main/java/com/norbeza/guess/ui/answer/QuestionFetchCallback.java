/*
 * Handles the reply that fetches a further question. It parses the reply into the activity's
 * guess, advances index and loads that guess by id. Any server error or parse failure becomes an
 * alert.
 */
package com.norbeza.guess.ui.answer;

import android.view.View;

import com.norbeza.guess.R;
import com.norbeza.guess.model.Guess;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

class QuestionFetchCallback implements ResponseCallback {

    final AnswerActivity activity;

    QuestionFetchCallback(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SignedGetRequest request, ApiResponse response) {
        // A late reply for a closing or destroyed screen is dropped before any view is touched.
        if (this.activity.isFinishing() || this.activity.destroyed) {
            return;
        }
        this.activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        if (!response.hasError()) {
            try {
                // index advances only once the reply parses; any exception in this block is
                // reported as the no-next-question message.
                this.activity.guess = Guess.loadOrCreate(response.result);
                this.activity.index++;
                this.activity.loadQuestion(this.activity.guess.getId());
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.showAlert("没有下一题了");
            }
        } else {
            // On a server error, index and guess keep their previous values.
            this.activity.showAlert(response.message);
        }
    }

}
