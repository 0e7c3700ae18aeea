package com.norbeza.guess.ui.answer;

import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.util.Logger;

class QuestionInfoCallback implements ResponseCallback {

    final AnswerActivity activity;

    QuestionInfoCallback(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SignedGetRequest request,
            ApiResponse response) {
        // A null headerContainer also aborts, since every success branch adds a view to it.
        if (this.activity.isFinishing() || this.activity.destroyed
                || this.activity.headerContainer == null) {
            return;
        }
        // Reset to 0 so a null or failed reply leaves remainingTries at 0, while answerable keeps
        // its previous value.
        this.activity.remainingTries = 0;
        if (response != null) {
            if (!response.hasError() && response.result != null) {
                this.activity.remainingTries = response.result.optInt("surplus");
                this.activity.answerable = response.result.optBoolean("status");
                // Exactly one view is added: result view 1 when oneselfanswer is true, result view 2
                // when surplus is 0, otherwise the answer view.
                if (response.result.optBoolean("oneselfanswer")) {
                    this.activity.headerContainer.addView(this.activity.buildResultView(1));
                } else if (this.activity.remainingTries == 0) {
                    this.activity.headerContainer.addView(this.activity.buildResultView(2));
                } else {
                    this.activity.headerContainer.addView(this.activity.buildAnswerView());
                }
            }
        }
        // Runs on every path past the guard, including null and error replies.
        this.activity.updateTries();
        Logger.log("questionInfoOfUser " + (response != null ? response.result : null));
    }

}
