/*
 * Uploads a multipart image entity, drives the activity's progress bar while sending, and parses
 * the JSON reply into the activity's imageUrl or an error alert. Progress is scaled to 0–100
 * against the entity length captured before execution. The uploading flag gates progress, so a
 * cancelled or replaced task stops moving the bar. On success the reply's result.url becomes the
 * URL that submit requires.
 */
package com.norbeza.guess.ui.publish;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.norbeza.util.Logger;

class ImageUploadTask extends com.norbeza.net.UploadTask {
    long contentLength;
    /**
     * Cleared on cancellation and by the activity before it replaces this task, so late progress
     * callbacks are ignored.
     */
    boolean uploading = false;
    final PublishNewQuestionActivity activity;

    public ImageUploadTask(PublishNewQuestionActivity activity, MultipartEntity requestEntity) {
        super(requestEntity);
        this.activity = activity;
    }

    protected void handleResponse(HttpResponse response) {
        // A null response is shown as a network error; imageUrl stays null, so submission remains
        // blocked.
        if (response == null) {
            activity.showUploadError("请检查网络");
        } else {
            HttpEntity entity = response.getEntity();
            try {
                String str = EntityUtils.toString(entity);
                Logger.log("[onPostExecute] " + str);
                JSONObject jsonObject = new JSONObject(str);
                str = jsonObject.getString("status");
                jsonObject = jsonObject.getJSONObject("result");
                // Both status and result are read before branching, so a reply that lacks either
                // one goes to the JSON error path.
                if ("success".equals(str)) {
                    activity.imageUrl = jsonObject.getString("url");
                    if (activity.imageUrl == null || activity.imageUrl.length() == 0) {
                        activity.showUploadError("服务器出错");
                    }
                } else {
                    str = jsonObject.getString("error_msg");
                    activity.showUploadError(str);
                }
            } catch (IOException e) {
                activity.showUploadError("服务器出错");
                e.printStackTrace();
            } catch (JSONException e) {
                activity.showUploadError("服务器出错");
                e.printStackTrace();
            }
        }
    }

    protected void updateProgress(Long... progress) {
        super.onProgressUpdate(progress);
        if (uploading) {
            // Example: 50,000 of 200,000 bytes sent gives 100 * 50000 / 200000 = 25 percent; the
            // multiply is done in long before the divide.
            activity.progressBar.setProgress((int) (100 * progress[0] / contentLength));
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        uploading = false;
    }


    @Override
    protected void onPostExecute(HttpResponse result) {
        handleResponse(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        uploading = true;
        contentLength = entity.getContentLength();
        activity.progressBar.setMax(100);
        activity.progressBar.setProgress(0);
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        updateProgress(progress);
    }
}
