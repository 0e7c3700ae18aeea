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
        // A null benefitLayout also aborts, since every success branch adds a button to it.
        if (this.activity.isFinishing() || this.activity.destroyed
                || this.activity.benefitLayout == null) {
            return;
        }
        // Reset to 0 so a null or failed reply leaves surplus at 0, while answerStatus keeps its
        // previous value.
        this.activity.surplus = 0;
        if (response != null) {
            if (!response.hasError() && response.result != null) {
                this.activity.surplus = response.result.optInt("surplus");
                this.activity.answerStatus = response.result.optBoolean("status");
                // Exactly one view is added: button 1 when oneselfanswer is true, button 2 when
                // surplus is 0, otherwise the answer button.
                if (response.result.optBoolean("oneselfanswer")) {
                    this.activity.benefitLayout.addView(this.activity.getBenefitButton(1));
                } else if (this.activity.surplus == 0) {
                    this.activity.benefitLayout.addView(this.activity.getBenefitButton(2));
                } else {
                    this.activity.benefitLayout.addView(this.activity.getAnswerButton());
                }
            }
        }
        // Runs on every path past the guard, including null and error replies.
        this.activity.onQuestionInfoLoaded();
        Logger.log("questionInfoOfUser " + (response != null ? response.result : null));
    }

}
