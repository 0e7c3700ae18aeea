/*
 * Opens the share screen for a newly published question. On click it fills a share record with the
 * question id, a fixed promotional description, the selected bitmap and the uploaded image URL. It
 * stores that record as the shared ShareInfo instance and then starts ShareActivity.
 */
package com.norbeza.guess.ui.publish;

import android.content.Intent;
import android.view.View;

import com.norbeza.guess.ui.share.ShareActivity;
import com.norbeza.guess.ui.share.ShareInfo;

class ShareClickListener implements View.OnClickListener {
    final long publishedId;
    final PublishNewQuestionActivity activity;

    ShareClickListener(PublishNewQuestionActivity activity, long id) {
        this.activity = activity;
        this.publishedId = id;
    }

    @Override
    public void onClick(View view) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.shareId = publishedId;
        shareInfo.name = "publish";
        shareInfo.description = "#我要得瑟#这是哪里，你知道吗？出我的问题，让你抓耳挠腮猜不出！哈哈！快来和我一起玩“得瑟”，猜不出题？提不来问？你还敢说你是有文化的旅游达人么！@示例应用";
        shareInfo.image = activity.bitmap;
        shareInfo.url = activity.imageUrl;
        ShareInfo.setInstance(shareInfo);
        Intent intent = new Intent();
        intent.setClass(activity, ShareActivity.class);
        activity.startActivity(intent);
    }
}
