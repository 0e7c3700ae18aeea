/*
 * Screen for composing and publishing a new question: the user picks or shoots a photo, crops it
 * and previews it, and the confirmed bitmap is uploaded at once so its server URL is ready before
 * submission. Images flow through onClick, then onActivityResult with request codes 1 (camera), 2
 * (gallery) and 3 (crop), then scaleBitmap, showPreviewDialog and setSelectedImage, which calls
 * uploadBitmap. The fields bitmap, imageUrl and progressBar are shared with the upload task and
 * the listener classes. submit sends imageUrl with the answer, hint, type and level, and the reply
 * callback shows a success or error dialog.
 */
package com.norbeza.guess.ui.publish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.norbeza.guess.R;
import com.norbeza.http.entity.ProgressAwareEntity;
import com.norbeza.util.InputUtils;
import com.norbeza.util.imageloader.ImageUtils;
import com.norbeza.guess.model.ApiRequests;
import com.norbeza.guess.model.GameConfig;

import org.apache.http.entity.mime.content.FileBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PublishNewQuestionActivity extends FragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * The currently selected, shown and uploaded bitmap; it is recycled when replaced or on
     * destroy, and the share and retry listeners read it.
     */
    Bitmap bitmap = null;
    /**
     * Source or destination of the crop step; after a crop it points to the crop output file,
     * which is read back under request code 3.
     */
    Uri imageUri = null;

    private Dialog pickerDialog;
    private ImageButton photoButton;
    /**
     * Null until an upload reply sets it; submit refuses to proceed while it is null.
     */
    String imageUrl;
    ProgressBar progressBar;
    /**
     * At most one upload runs at a time: a new upload cancels and drops the previous task first.
     */
    private ImageUploadTask uploadTask;

    /**
     * Launches the system crop action on the image and asks it to write a 753 by 425 JPEG into a
     * fresh crop file instead of returning data; the result arrives under request code 3.
     */
    private void startCrop(Uri uri, int outputX) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop",
                "true");
        intent.putExtra("aspectX",
                753);
        intent.putExtra("aspectY",
                425);
        System.out.println("PublishNew dm.widthPixels " + dm.widthPixels + " " + dm.heightPixels);
        intent.putExtra("outputX",
                753);
        intent.putExtra("outputY",
                425);
        imageUri = getCropUri();
        intent.putExtra("output",
                imageUri);
        intent.putExtra(
                "return-data",
                false
        );
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Shows a one-button alert; callers pass null when the button only needs to close it.
     */
    void showAlert(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", listener);
        builder.show();
    }

    /**
     * Cancels any running upload and clears imageUrl so submit waits for the new reply. It then
     * writes the bitmap as a JPEG at quality 30 to a private file and starts a task that posts
     * that file as the multipart part named file.
     */
    void uploadBitmap(Bitmap bitmap) {
        try {
            if (uploadTask != null) {
                // Cleared before cancelling so that any progress update the old task still
                // delivers no longer touches the progress bar.
                uploadTask.uploading = false;
                if (!uploadTask.isCancelled()) {
                    uploadTask.cancel(true);
                }
                uploadTask = null;
            }
            imageUrl = null;

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
            // The same private file name is overwritten on each upload, and the file body below
            // reads it back from the app's files directory.
            FileOutputStream fos = openFileOutput("upload_temp.jpg", MODE_PRIVATE);
            bos.writeTo(fos);
            fos.close();
            bos.close();

            ProgressAwareEntity entity = new ProgressAwareEntity();
            entity.addPart("file", new FileBody(new File(getFilesDir(), "upload_temp.jpg")));

            uploadTask = new ImageUploadTask(this, entity);
            uploadTask.execute(new String[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed external-storage path: the camera is told to write here, and the camera result is read
     * from here.
     */
    private Uri getTestImageUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "test.jpg"));
    }

    // Shrinks the bitmap to fit within the given bounds, keeping its aspect ratio.
    public Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        // Only when both sides are strictly below the bounds is the bitmap returned at its
        // original size; a side exactly equal to its bound still goes through scaling.
        if (originWidth < maxWidth && originHeight < maxHeight) {
            return Bitmap.createBitmap(bitmap);
        }
        double widthRatio = originWidth * 1.0 / maxWidth;
        double heightRatio = originHeight * 1.0 / maxHeight;
        // The larger ratio decides the scale, and the other bound is recomputed from it. For 1600
        // by 900 into 800 by 600 the ratios are 2.0 and 1.5, so height becomes floor(900 / 2.0) =
        // 450, giving 800 by 450.
        if (widthRatio != heightRatio) {
            if (widthRatio > heightRatio) {
                maxHeight = (int) Math.floor(originHeight / widthRatio);
            } else {
                maxWidth = (int) Math.floor(originWidth / heightRatio);
            }
        }

        return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, false);
    }

    /**
     * Disables submit so the same question cannot be sent again. It then shows a full-screen
     * dialog with a share button bound to the new question id and an earned-coin line, which is
     * hidden when the configured score is zero.
     */
    void showSuccessDialog(long publishedId) {
        ((Button) findViewById(R.id.submit)).setEnabled(false);
        View dialogView = View.inflate(this, R.layout.success_dialog, null);
        if (GameConfig.getInstance().getQuestionAddScore() == 0) {
            dialogView.findViewById(R.id.score).setVisibility(View.GONE);
        } else {
            TextView scoreView = (TextView) dialogView.findViewById(R.id.score);
            scoreView.setText(String.format("恭喜获得%d金币", GameConfig.getInstance().getQuestionAddScore()));
        }
        Button share = (Button) dialogView.findViewById(R.id.button_friend);
        share.setOnClickListener(new ShareClickListener(this, publishedId));
        Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Shows the bitmap full screen; cancel recycles it and closes the dialog, while confirm hands
     * it to setSelectedImage. After cancel the bitmap must not be reused.
     */
    void showPreviewDialog(Bitmap newBitmap) {
        Dialog preview = new Dialog(this, R.style.full_screen_dialog_invert);
        preview.setContentView(R.layout.preview_dialog);
        ImageView imageView = (ImageView) preview.findViewById(R.id.preview_image_view);
        imageView.setImageBitmap(newBitmap);
        preview.setOnShowListener(new PreviewShowListener(this, imageView));
        Button btn = (Button) preview.findViewById(R.id.button_cancel);
        btn.setOnClickListener(new RecycleClickListener(this, newBitmap, preview));
        btn = (Button) preview.findViewById(R.id.button_confirm);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new ConfirmClickListener(this, newBitmap, preview));
        preview.show();
    }

    /**
     * Shows the new bitmap on the photo button and recycles the previous one if it is still live.
     * It keeps the new one as the shared bitmap and uploads it at once, so imageUrl can be ready
     * before submit.
     */
    void setSelectedImage(Bitmap newBitmap) {
        photoButton.setImageBitmap(newBitmap);
        photoButton.setScaleType(ImageView.ScaleType.FIT_XY);
        if (bitmap != null) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
            bitmap = null;
        }
        bitmap = newBitmap;
        uploadBitmap(newBitmap);
    }

    /**
     * Offers retry, which re-uploads the stored bitmap, and cancel, which takes no further action.
     */
    void showUploadError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("图片上传失败");
        builder.setMessage(message);
        builder.setPositiveButton("重试", new RetryClickListener(this));
        builder.setNegativeButton("取消", new CancelClickListener(this));
        builder.show();
    }

    /**
     * Builds the bottom-anchored picker with camera, gallery and cancel buttons, all routed to
     * this activity's onClick.
     */
    void showPickMenu() {
        LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_imagepicker, null);
        Button takePhoto = (Button) view.findViewById(R.id.take_photo);
        takePhoto.setOnClickListener(this);
        Button choosePhoto = (Button) view.findViewById(R.id.choose_photo);
        choosePhoto.setOnClickListener(this);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        pickerDialog = new Dialog(this, R.style.full_screen_dialog);
        pickerDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = pickerDialog.getWindow();

        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        pickerDialog.onWindowAttributesChanged(lp);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.show();

        Display display = getWindowManager().getDefaultDisplay();
        lp = pickerDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        pickerDialog.getWindow().setAttributes(lp);
    }

    protected Uri getCropUri() {
        return Uri.fromFile(createCropFile());
    }

    /**
     * Recreates an empty crop.jpg in the external storage root and returns null when storage is
     * not mounted. If creating the file fails, it only shows a toast and still returns the file.
     */
    protected File createCropFile() {
        File nf = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            nf = new File(Environment.getExternalStorageDirectory() + "/crop.jpg");
            try {
                if (nf.exists()) {
                    nf.delete();
                }
                nf.createNewFile();
            } catch (IOException e) {
                Toast.makeText(this, "SD临时文件读取错误！", Toast.LENGTH_LONG).show();
            }
        }
        return nf;
    }

    /**
     * Checks in order for an uploaded image URL, a non-blank answer and a non-empty hint, and
     * shows an alert at the first failure. It then shows a blocking progress dialog and publishes;
     * UploadCallback dismisses the dialog when the reply arrives.
     */
    void submit() {
        if (imageUrl == null) {
            showAlert("图片还在上传中，请等待图片上传完成再提交", null);
        } else {
            String answer = ((TextView) findViewById(R.id.answer_text)).getText().toString();
            if (answer == null || answer.replace(" ", "").length() == 0) {
                showAlert("答案不能为空", null);
            } else {
                // Spaces are removed from the answer; one of only spaces counts as empty above.
                answer = answer.replace(" ", "");
                String hint = ((TextView) findViewById(R.id.hint_text)).getText().toString();
                if (hint == null || hint.length() == 0) {
                    showAlert("提示不能为空", null);
                } else {
                    Spinner spinner = (Spinner) findViewById(R.id.type);
                    // Type position 0 maps to scenic, and any other position maps to city.
                    String type = "scenic";
                    if (spinner.getSelectedItemPosition() != 0) {
                        type = "city";
                    }
                    spinner = (Spinner) findViewById(R.id.level);
                    // Positions are zero-based, so the default selection 4 set in onCreate sends
                    // level 5.
                    int level = spinner.getSelectedItemPosition() + 1;
                    ProgressDialog progressDialog = ProgressDialog.show(PublishNewQuestionActivity.this, "请等待...", "提交中...", true);
                    ApiRequests.getInstance().publishQuestion(new UploadCallback(this, progressDialog), imageUrl, hint, answer, type, level, -1);
                }
            }
        }
    }

    /**
     * Routes picker results: gallery (2) and camera (1) both go to cropping. The crop result (3)
     * is loaded, rotated by its recorded orientation, scaled to fit 800 by 600 and previewed.
     * Non-OK results are ignored, and any exception becomes a retry toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            ContentResolver resolver = getContentResolver();
            if (resultCode == RESULT_OK) {
                if (requestCode == 2) {
                    imageUri = data.getData();
                    startCrop(imageUri, 0);
                } else if (requestCode == 1) {
                    // The camera wrote to the fixed test path given in onClick, so the result
                    // intent is not read.
                    imageUri = getTestImageUri();
                    startCrop(imageUri, 0);
                } else if (requestCode == 3) {
                    Bitmap newBitmap = null;
                    if (imageUri != null) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, imageUri);
                        int degree = ImageUtils.readDegree(imageUri.getPath());
                        newBitmap = ImageUtils.rotate(degree, bitmap);
                        // Recycles the unrotated source only when rotate produced a separate
                        // bitmap.
                        if (newBitmap != bitmap) {
                            bitmap.recycle();
                        }
                    }
                    if (newBitmap != null) {
                        pickerDialog.dismiss();
                        Bitmap scaledBitmap = scaleBitmap(newBitmap, 800, 600);
                        // The scaled result can be the input object itself, so the original is
                        // recycled only when a new bitmap was made.
                        if (scaledBitmap != newBitmap)
                            newBitmap.recycle();
                        showPreviewDialog(scaledBitmap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "图片载入出错了,请重试" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Single click handler for the toolbar, the photo button and the picker buttons; the camera
     * and gallery cases start activities whose results return with request codes 1 and 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.photo_button:
                showPickMenu();
                break;
            case R.id.take_photo: {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("android.intent.extra.videoQuality", 1);
                intent.putExtra("output", getTestImageUri());
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.choose_photo: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 2);
            }
            break;
            case R.id.cancel: {
                if (pickerDialog != null)
                    pickerDialog.dismiss();
            }
            break;
        }
    }

    /**
     * Wires the buttons and passes limits of 10 for the answer and 20 for the hint to InputUtils
     * with their counter views. It chains editor actions and fills the type and level spinners,
     * with level defaulting to position 4.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_new_question);
        ((Button) findViewById(R.id.back)).setOnClickListener(this);
        ((Button) findViewById(R.id.submit)).setOnClickListener(this);
        photoButton = (ImageButton) findViewById(R.id.photo_button);
        photoButton.setOnClickListener(this);
        EditText answerText = (EditText) findViewById(R.id.answer_text);
        InputUtils.limitLength(answerText, (TextView) findViewById(R.id.answer_max_length), 10);
        EditText hintText = (EditText) findViewById(R.id.hint_text);
        InputUtils.limitLength(hintText, (TextView) findViewById(R.id.hint_max_length), 20);
        ((TextView) findViewById(R.id.answer_text)).setOnEditorActionListener(this);
        ((TextView) findViewById(R.id.hint_text)).setOnEditorActionListener(this);
        Spinner spinner = (Spinner) findViewById(R.id.type);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.question_types, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner = (Spinner) findViewById(R.id.level);
        adapter = ArrayAdapter.createFromResource(this, R.array.question_levels, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(4);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * Cancels any running upload task, dismisses the picker and recycles the selected bitmap if it
     * is still live.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
        if (pickerDialog != null) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }
        if (bitmap != null) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * An editor action on the answer moves focus to the hint; on the hint it hides the keyboard
     * and opens the type spinner. Both cases return true to consume the action, and other views
     * return false.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.answer_text:
                ((TextView) findViewById(R.id.hint_text)).requestFocus();
                return true;
            case R.id.hint_text: {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Spinner spinner = (Spinner) findViewById(R.id.type);
                spinner.performClick();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the analytics session along with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
