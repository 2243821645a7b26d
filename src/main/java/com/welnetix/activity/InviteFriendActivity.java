/*
 * Lets the logged-in user search for users, share a download invitation to QQ, or open a list of
 * Sina friends. The Sina list opens straight away when LoginUser already holds a Sina access
 * token; otherwise a dialog is shown. A Sina bind then runs through onActivityResult and
 * handleMessage: the authorization code is read from the returned URL and exchanged through
 * ApiClient, the account is bound, and on success the token and uid are stored on the shared
 * LoginUser before the friend list opens.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welnetix.GloabContext;
import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.SinaUser;

public class InviteFriendActivity extends Activity implements
		Handler.Callback, OnClickListener {
	private GloabContext appContext;
	private LoginUser loginUser;
	private ImageView backButton;
	private RelativeLayout searchFriendLayout;
	private RelativeLayout inviteQqLayout;
	private RelativeLayout inviteSinaLayout;
	/**
	 * Static, so the user name is read from GloabContext once, when the class is first
	 * initialized, and every instance reuses it; a logged-in user must exist by then.
	 */
	private static String shareText = "来听一下我家宝贝说的怎么样，搜索"
			+ GloabContext.getInstance().getLoginUser().getUname() + "就能找到我";
	private ProgressDialog progressDialog;
	private SinaUser sinaUser;
	private ApiClient apiClient;
	private Handler handler;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Message 16 carries a SinaUser. It is kept in the field so that case 19 can copy its
		// token and uid once the bind call reports success.
		case 16:
			sinaUser = (SinaUser) msg.obj;
			apiClient.bindLogin("sina", sinaUser.getUname(), sinaUser.getUid(),
					sinaUser.getAccess_token(), sinaUser.getAvatar(), handler);
			break;
		// After a successful bind the Sina credentials are written to the shared LoginUser, so the
		// next press of the Sina item passes the token check in onClick and opens the list
		// directly.
		case 19:
			loginUser.setSina_accesstoken(sinaUser.getAccess_token());
			loginUser.setSina_uid(sinaUser.getUid());
			progressDialog.dismiss();
			Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, InviteSinaFriendActivity.class));
			break;
		// 82 means the Sina account is already bound to another user: the dialog is closed and
		// nothing is stored.
		case 82:
			Toast.makeText(this, "该帐号已经绑定请选择其它帐号", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent skips the whole step, so no progress dialog is opened.
		if (data != null) {
			progressDialog.setMessage("正在绑定");
			progressDialog.show();
			switch (requestCode) {
			case 16:
				String url = data.getStringExtra("sina_url");
				// Everything after "code=" is taken as the authorization code, so a returned URL
				// ending in "?code=abc" yields "abc".
				String[] tokens = url.split("code=");
				String code = tokens[1];
				apiClient.requestSinaAccessToken(code, handler);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		appContext = GloabContext.getInstance();
		loginUser = appContext.getLoginUser();
		progressDialog = new ProgressDialog(this);
		apiClient = new ApiClient();
		handler = new Handler(this);

		backButton = (ImageView) findViewById(R.id.actionbar_back);
		searchFriendLayout = (RelativeLayout) findViewById(R.id.rl_search_friend);
		inviteQqLayout = (RelativeLayout) findViewById(R.id.rl_invite_qq_friend);
		inviteSinaLayout = (RelativeLayout) findViewById(R.id.rl_invite_sina_friend);

		backButton.setOnClickListener(this);
		searchFriendLayout.setOnClickListener(this);
		inviteQqLayout.setOnClickListener(this);
		inviteSinaLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			this.finish();
			break;
		case R.id.rl_search_friend:
			startActivity(new Intent(this, SearchUserActivity.class));
			break;
		case R.id.rl_invite_qq_friend:
			// Shares a titled link to the app download through the QQ SDK, with shareText as the
			// summary; InviteShareListener receives the share outcome.
			com.tencent.tauth.Tencent tencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID",
					this.getApplicationContext());
			Bundle params = new Bundle();
			params.putString("title", "分享");
			params.putString("imageUrl",
					"http://t.app.example/logo.png");
			params.putString("targetUrl",
					"http://t.app.example/download/latest.apk");
			params.putString("summary", shareText);
			params.putString("site",
					"http://t.app.example/download/latest.apk");
			params.putString("appName", "示例应用");
			tencent.shareToQQ(this, params, new InviteShareListener(this));
			break;
		case R.id.rl_invite_sina_friend:
			// The only test of a bound Sina account is a non-null stored access token.
			if (loginUser.getSina_accesstoken()!= null) {
				startActivity(new Intent(this, InviteSinaFriendActivity.class));
			} else {
				MessageSender.showSinaUnboundDialog(this);
			}
			break;
		default:
			break;
		}
	}
}
