/*
 * Lets the user share a question through WeChat, or through Sina Weibo and QQ via the app's
 * server. On the WeChat path, sendShareMessage hands a webpage message to the WeChat SDK; the
 * outcome arrives later in onResp, which then reports the share to the server. On the server path,
 * the Sina and QQ buttons act as toggles. An unbound platform is first authorized through
 * OpenApiAuthorHelperActivity, then bound in onActivityResult and bindAccount, with
 * ShareBindCallback handling the reply. submitShare then sends the request, and onResponse shows
 * the result for each platform. The question being shared comes from ShareInfo's static instance,
 * which onDestroy clears.
 */
package com.norbeza.guess.ui.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;
import com.norbeza.guess.R;
import com.norbeza.guess.model.GameConfig;
import com.norbeza.guess.model.UserInfo;
import com.norbeza.guess.prefs.BindPrefs;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.RequestTask;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.openApiHelper.OpenApiAuthorHelperActivity;
import com.norbeza.openApiHelper.OpenApiHelper;

import java.io.InputStream;

public class ShareActivity extends Activity implements IWXAPIEventHandler, ResponseCallback {
	/**
	 * Created and registered in onCreate, so every WeChat call depends on onCreate having run.
	 */
	private IWXAPI wxApi;

	EditText messageEdit;
	Button sinaButton;
	Button qqButton;

	/**
	 * Package-private, as is authRequest, so CancelBindListener and ShareBindCallback can reach
	 * them.
	 */
	ProgressDialog bindDialog;
	ShareInfo shareInfo;

	RequestTask authRequest;

	/**
	 * The scene of the last WeChat send. onResp reads it to name the platform, because the SDK
	 * response alone does not identify the scene.
	 */
	private int shareType;
	
	private ProgressDialog sharingDialog;

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that span.
	 */
	private static ShareActivity instance;
	
	public static ShareActivity getInstance() {
		return instance;
	}

	void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		// The single button has no listener, so pressing it only closes the dialog.
		builder.setNegativeButton("返回", null);
		builder.show();
	}

	private void sendShareMessage(int scene) {
		// Recorded before the availability check, so a failed check still overwrites the previous
		// scene.
		shareType = scene;
		if (!checkWeixinAvailable(scene))
			return;

		String url = buildShareUrl();
		String sourceParam = getSourceParam(scene);
		url = String.format("%s%s", url, sourceParam);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		final WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		msg.title = "快来猜猜这是哪里 @得瑟APP";
		msg.description = messageEdit.getText().toString();
		Bitmap thumb = null;
		
		// The thumbnail is scaled to 80x80 from the question image, or from the app icon when
		// there is none. If the icon fails to decode, the error is swallowed and the message is
		// sent without a thumbnail.
		if (shareInfo.image != null) {
			thumb = Bitmap.createScaledBitmap(shareInfo.image, 80, 80, true);
		} else {
			try {
				thumb = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon), 80, 80, true);
			} catch (Exception exp) { }
		}
		
		if (thumb != null) {
			msg.setThumbImage(thumb);
		}

		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request a distinct transaction id.
		req.transaction = "url" + System.currentTimeMillis();

		req.message = msg;
		req.scene = scene;
		boolean ret = wxApi.sendReq(req);
		// A false return means the request never reached WeChat. A successful hand-off reports its
		// outcome later through onResp.
		if (!ret) {
			showMessageDialog("发生了未知错误，微信分享失败");
		}
	}

	private boolean checkWeixinAvailable(int scene) {
		// The checks run in order: installed, API supported, then timeline level. The first
		// failure shows a dialog and stops the share.
		if (!wxApi.isWXAppInstalled()) {
			showMessageDialog("请先安装微信客户端!");
			return false;
		}

		if (!wxApi.isWXAppSupportAPI()) {
			showMessageDialog("您的微信版本太低，请先升级您的微信!");
			return false;
		}

		// Sharing to the timeline needs WeChat API level 0x21020001 or later
		if (scene == SendMessageToWX.Req.WXSceneTimeline) {
			if (wxApi.getWXAppSupportAPI() < 0x21020001) {
				showMessageDialog("您的微信不支持发送朋友圈，请先升级您的微信");
				return false;
			}
		}

		return true;
	}

	private void startAuthorization(int type) {
		Intent intent = new Intent(this, OpenApiAuthorHelperActivity.class);
		intent.putExtra("type", type);
		// Request code 3 is the only one onActivityResult handles. The "type" extra tells the
		// helper which platform to authorize.
		startActivityForResult(intent, 3);
	}

	private String buildShareUrl() {
		String baseUrl = "http://quiz.example/";
		try {
			// Any exception, such as there being no current user, leaves the site root as the
			// share URL.
			baseUrl = String.format("http://quiz.example/share/%d?userid=%d", shareInfo.shareId, UserSession.getInstance().getCurrentUser().getUserId());
		} catch (Exception exp) { }
		return baseUrl;
	}

	private void showSharingDialog() {
		// A new non-cancelable spinner is built on each call. It is closed only through
		// dismissSharingDialog.
		sharingDialog = new ProgressDialog(this);
		sharingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		sharingDialog.setMessage("分享中,请稍候...");
		sharingDialog.setIndeterminate(false);
		sharingDialog.setCancelable(false);
		sharingDialog.show();
	}

	private void dismissSharingDialog() {
		// Does nothing when no dialog is open, so onResp and onResponse may call it
		// unconditionally. Nulling the field makes repeat calls no-ops.
		if (sharingDialog != null) {
			if (sharingDialog.isShowing()) {
				sharingDialog.dismiss();
			}
			sharingDialog = null;
		}
	}
	
	/**
	 * Only the session and timeline scenes map to a parameter; any other value returns null.
	 */
	public String getSourceParam(int source) {
		String sourceParam = null;
		switch (source) {
		case SendMessageToWX.Req.WXSceneSession:
			sourceParam = "&source=weixin";
			break;
		case SendMessageToWX.Req.WXSceneTimeline:
			sourceParam = "&source=weixinquan";
			break;
		}
		return sourceParam;
	}
	

	void bindAccount(int type, String uid, String accessToken, String expiresIn) {
		// The request starts before the dialog appears. The dialog cannot be dismissed by the back
		// key, so only CancelBindListener or ShareBindCallback close it.
		authRequest = UserSession.getInstance().bindAccount(new ShareBindCallback(this, type), UserSession.providerName(type), uid, accessToken, expiresIn);

		bindDialog = new ProgressDialog(this);
		bindDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		bindDialog.setTitle("请稍候");
		bindDialog.setMessage("绑定中...");
		bindDialog.setIndeterminate(false);
		bindDialog.setCancelable(false);
		bindDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消",
				new CancelBindListener(this));
		bindDialog.show();
	}

	@Override
	public void onResponse(SignedGetRequest request, ApiResponse response) {
		// Answers the request submitShare starts with this activity as the callback.
		dismissSharingDialog();
		if (!response.hasError()) {
			// Each platform key holds "true" or "SHARE_ERROR"; any other value adds no text.
			// Example: sina "true" and qq "SHARE_ERROR" produce two lines, one for success and one
			// for failure.
			String sinaData = response.result.optString("sina");
			String qqData = response.result.optString("qq");
			
			StringBuffer textBuffer = new StringBuffer();
			if (sinaData != null && sinaData.length() > 0) {
				if ("true".equals(sinaData)) {
					textBuffer.append("新浪分享成功");
				} else if ("SHARE_ERROR".equals(sinaData)) {
					textBuffer.append("新浪分享失败");
				}
			}
			
			if (qqData != null && qqData.length() > 0) {
				// The separator is added only when the Sina line was written first.
				if (textBuffer.length() > 0) {
					textBuffer.append("\n");
				}
				if ("true".equals(qqData)) {
					textBuffer.append("QQ分享成功");
				} else if ("SHARE_ERROR".equals(qqData)) {
					textBuffer.append("QQ分享失败");
				}
			}
			
			if (textBuffer.length() > 0) {
				Toast.makeText(this, textBuffer.toString(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "分享失败 " + response.message, Toast.LENGTH_SHORT).show();
		}
	}

	public void shareToWeixin() {
		sendShareMessage(SendMessageToWX.Req.WXSceneSession);
	}

	public void shareToMoments() {
		sendShareMessage(SendMessageToWX.Req.WXSceneTimeline);
	}

	public void toggleSina() {
		// Without a logged-in user the tap does nothing.
		UserInfo user = UserSession.getInstance().getCurrentUser();
		if (user == null) {
			return;
		}

		// As in onActivityResult, an unbound account is authorized first instead of toggled.
		if (!BindPrefs.isBound(user.getUserId(), OpenApiHelper.TYPE_SINA)) {
			startAuthorization(OpenApiHelper.TYPE_SINA);
		} else {
			// A bound account only flips the button's selected state, which submitShare later
			// reads.
			sinaButton.setSelected(!sinaButton.isSelected());
		}
	}

	public void toggleQq() {
		UserInfo user = UserSession.getInstance().getCurrentUser();
		if (user == null) {
			return;
		}

		if (!BindPrefs.isBound(user.getUserId(), OpenApiHelper.TYPE_QQ)) {
			startAuthorization(OpenApiHelper.TYPE_QQ);
		} else {
			qqButton.setSelected(!qqButton.isSelected());
		}
	}

	public void submitShare() {
		String platforms = null;
		// Yields "sina,qq", "sina" or "qq". With nothing selected, a dialog asks the user to pick
		// and no request is sent.
		if (sinaButton.isSelected() && qqButton.isSelected()) {
			platforms = String.format("%s,%s", "sina", "qq");
		} else if (sinaButton.isSelected()) {
			platforms = "sina";
		} else if (qqButton.isSelected()) {
			platforms = "qq";
		}

		if (platforms == null) {
			showMessageDialog("请在\"新浪微博\"和\"QQ空间\"中选择一种或两种进行分享");
			return;
		}
		
		showSharingDialog();
		
		// The posted text is the edited message, a space, and the share URL. onResponse closes the
		// sharing dialog shown above.
		UserSession.getInstance().shareQuestion(this, platforms,
				shareInfo.name, shareInfo.shareId,
				String.format("%s %s", messageEdit.getText().toString(), buildShareUrl()),
				shareInfo.url);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 3) {
			return;
		}

		switch (resultCode) {
		case Activity.RESULT_OK:
			// A successful authorization preselects the platform's button and then binds the
			// account with the returned uid, token and expiry.
			int type = data.getIntExtra("type", -1);

			if (!OpenApiHelper.isValidType(type)) {
				return;
			}

			if (type == OpenApiHelper.TYPE_SINA) {
				sinaButton.setSelected(true);
			}
			if (type == OpenApiHelper.TYPE_QQ) {
				qqButton.setSelected(true);
			}

			bindAccount(type, data.getStringExtra("uid"),
					data.getStringExtra("access_token"),
					data.getStringExtra("expires_in"));
			break;
		// Result code 2 carries the helper's error text in "error_msg".
		case 2:
			Toast.makeText(this, "授权出错:" + data.getStringExtra("error_msg"),
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		// Dispatches taps by view id; unknown ids are ignored.
		switch (v.getId()) {
		case R.id.back_click:
			finish();
			break;

		case R.id.share_click:
			submitShare();
			break;
			
		case R.id.weixin_button:
			shareToWeixin();
			break;
			
		case R.id.moments_button:
			shareToMoments();
			break;
			
		case R.id.sina_button:
			toggleSina();
			break;
			
		case R.id.qq_button:
			toggleQq();
			break;
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published first, so getInstance works as soon as onCreate begins.
		instance = this;
		
		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		setContentView(R.layout.activity_share);

		ImageView logo = (ImageView) findViewById(R.id.logo_image);
		messageEdit = (EditText) findViewById(R.id.message_edit);

		sinaButton = (Button) findViewById(R.id.sina_button);
		qqButton = (Button) findViewById(R.id.qq_button);
		// Platforms the session reports as disabled are hidden, so they cannot be toggled or
		// submitted.
		if (!UserSession.getInstance().isQqEnabled()) {
			qqButton.setVisibility(View.GONE);
		}
		
		if (!UserSession.getInstance().isSinaEnabled()) {
			sinaButton.setVisibility(View.GONE);
		}
		
		shareInfo = ShareInfo.getInstance();
		// With no question set, a default with shareId 20 and an asset image is used. The logo,
		// message text and share intro are then left as the layout defines them.
		if (shareInfo == null) {
			shareInfo = new ShareInfo();
			shareInfo.name = "unknown";
			shareInfo.shareId = 20;
			shareInfo.description = "@得瑟APP";
			try {
				// A failed read leaves the image null, and sendShareMessage falls back to the app
				// icon.
				InputStream stream = getAssets().open("1.jpg");
				shareInfo.image = BitmapFactory.decodeStream(stream);
				stream.close();
			} catch (Exception e) { }
		} else {
			if (shareInfo.image != null) {
				logo.setImageBitmap(shareInfo.image);
			}
			if (shareInfo.description != null) {
				messageEdit.setText(shareInfo.description);
			}
			
			// A share score of 0 hides the intro. Otherwise the score is formatted into its text.
			if (GameConfig.getInstance().getShareScore() == 0) {
				findViewById(R.id.share_intro).setVisibility(View.GONE);
			} else {
				TextView shareIntroView = (TextView) findViewById(R.id.share_intro);
				shareIntroView.setText(String.format("题目分享到每个平台都可获得%d个金币哦", GameConfig.getInstance().getShareScore()));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears both statics, so the next ShareActivity falls back to the default question unless
		// a new ShareInfo is set.
		ShareInfo.setInstance(null);
		instance = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so the analytics session covers only the foreground
		// period.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String resultInfo = null;

		// Only ERR_OK reports to the server, with a null callback, so the server's answer is never
		// shown. A user cancel shows no toast; every other code shows a message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			String platformName = null;
			// Stays null if shareType is neither scene.
			if (shareType == SendMessageToWX.Req.WXSceneSession) {
				platformName = "weixin";
			} else if (shareType == SendMessageToWX.Req.WXSceneTimeline) {
				platformName = "weixinquan";
			}
			UserSession.getInstance().shareQuestion(
					null, platformName,
					shareInfo.name, shareInfo.shareId,
					String.format("%s %s", messageEdit.getText().toString(), buildShareUrl()),
					shareInfo.url);
			resultInfo = "成功分享到微信";
			
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			resultInfo = "分享被微信阻止了";
			break;
		default:
			resultInfo = "未知结果";
			break;
		}
		
		dismissSharingDialog();
		
		if (resultInfo != null) {
			Toast.makeText(this, resultInfo, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
