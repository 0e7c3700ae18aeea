/*
 * Feed listener used to move to the next question. When the feed appends items, it picks NewFeed
 * if the activity's type is "new" and RecommendFeed otherwise. It then advances the activity's
 * index and loads that item's id, so index 4 leads to the question at position 5.
 */
package com.norbeza.guess.ui.answer;

import com.norbeza.guess.model.Guess;
import com.norbeza.guess.feed.FeedListener;
import com.norbeza.guess.feed.NewFeed;
import com.norbeza.guess.feed.QuestionFeed;
import com.norbeza.guess.feed.RecommendFeed;

class NextQuestionCallback implements FeedListener {

    final AnswerActivity activity;

    NextQuestionCallback(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onError(String message) {
        // Only the exact no-next-question text is shown bare; any other message gets the
        // fetch-error prefix.
        if ("没有下一题了".equals(message)) {
            this.activity.showAlert(message);
        } else {
            this.activity.showAlert("获取下一题出错：" + message);
        }
    }

    @Override
    public void onAppended() {
        QuestionFeed questionFeed = null;
        if ("new".equals(this.activity.type)) {
            questionFeed = NewFeed.getInstance();
        } else {
            questionFeed = RecommendFeed.getInstance();
        }

        // The index is advanced before the lookup, so the feed must already hold an item at
        // index + 1.
        this.activity.index++;
        Guess guess = (Guess) questionFeed.getQuestions().get(
                this.activity.index);
        this.activity.loadQuestion(guess.getId());
    }

}
