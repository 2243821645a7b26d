/*
 * Signs a user in with Sina Weibo or QQ, or goes straight to MainActivity when SessionManager
 * already holds a user with a uid. A login page returns a URL to onActivityResult, which pulls out
 * a code or token and starts a chain of AccountApi calls. Each reply comes back through the shared
 * handler to handleMessage, which starts the next call. The chain ends at checkbind, which stores
 * the user and opens MainActivity.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.base.app.store.SessionManager;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.api.AccountApi;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.QQUser;
import com.welnetix.bean.SinaUser;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class SplashActivity extends Activity implements Callback{
	private SinaUser sinaUser;
	private QQUser qqUser;
	ImageLoader imageLoader;
	IWXAPI shareApi;
	GloabContext globalContext;
	private SessionManager loginStore;
	private Handler handler;
	private ProgressDialog progressDialog;
	private AccountApi authManager;
	private File appDir;
	LoginUser loginUser;
    private IWXAPI wxApi;

	//在给定前缀后追加当前时间，生成唯一标识
	static String buildTransaction(SplashActivity activity, String type) {
		// A null type gives only the millisecond count, and two calls with the same type in one
		// millisecond return equal strings.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
    
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.string.get_sina_accesstoken:
			sinaUser=(SinaUser) msg.obj;
			authManager.requestSinaUserInfo(sinaUser, handler);
			break;
		case R.string.get_qq_openid:
			qqUser=(QQUser) msg.obj;
			authManager.requestQQUserInfo(qqUser,handler);
			break;
		case R.string.get_sina_user_info:
			sinaUser=(SinaUser) msg.obj;
			authManager.loginWithSina(sinaUser, handler);
			break;
		case R.string.get_qq_user_info:
			qqUser=(QQUser) msg.obj;
			authManager.loginWithQQ(qqUser, handler);
			break;
		case R.string.login:
			loginUser=(LoginUser) msg.obj;
			authManager.checkBind(loginUser, handler);
			break;
		case R.string.checkbind://验证成功
			loginUser=(LoginUser)msg.obj;
			globalContext.setLoginUser(loginUser);
			loginStore.saveLoginUser(loginUser);
			// Each token is saved only when the bound user carries it.
			if(loginUser.getSina_accesstoken()!=null){
				loginStore.saveSinaToken(loginUser);
			}
			if(loginUser.getQq_accesstoken()!=null){
				loginStore.saveQQToken(loginUser);
			}
			// Closes the dialog shown in onActivityResult.
			progressDialog.dismiss();
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);//得到设置参数的实例
			// A missing isFirst key counts as a first login, and only then is the share image
			// loaded, with the post text handed to SplashShareCallback.
			boolean isFirst=sharedPreferences.getBoolean("isFirst", true);
			if(isFirst){//如果是首登录
				String content = "亲，我已经注册了#妈妈听#。从今天起，所有我和孩子的一切，只会通过妈妈听发布，快下载“妈妈听”关注我："
						+ loginUser.getUname() + "。http://share.example/download/latest.apk";
				imageLoader.loadImage("http://t.app.example/share_bill.jpg", new SplashShareCallback(this, content));
			}
			Intent intent=new Intent(SplashActivity.this,MainActivity.class);
			startActivity(intent);
			// finish() takes the splash screen off the back stack, so Back from MainActivity does
			// not return to it.
			finish();
			break;
		default:
			break;
		}
		return false;
	}
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			progressDialog.setMessage("正在登陆...");
			progressDialog.show();
			String straccessToken=null;
			String urlData=null;
			switch (requestCode) {
			case 16://新浪
				urlData=data.getStringExtra("sina_url");
				// Everything after the first "code=" is taken, e.g. "...?code=ab12" gives "ab12".
				straccessToken=urlData.split("code=")[1];
				authManager.requestSinaAccessToken(straccessToken, handler);
				break;
				
			case 17://qq
				urlData=data.getStringExtra("qq_url");
				// Takes the text between the first '=' and the first '&', e.g.
				// "#access_token=T1&expires_in=90" gives "T1".
				straccessToken=urlData.substring(urlData.indexOf("=")+1, urlData.indexOf("&"));
                authManager.requestQQOpenId(straccessToken, handler);
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appDir = new File(Environment.getExternalStorageDirectory()+"/momting");
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		// Registers the app with WeChat; shareApi below is a second handle made with the same id.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		imageLoader=ImageLoader.getInstance();
		globalContext=GloabContext.getInstance();
		handler=new Handler(this);
		loginStore=new SessionManager(this);
		progressDialog=new ProgressDialog(this);
		authManager=new AccountApi();
		new ApiClient(this);
		shareApi=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		LoginUser loginUser=loginStore.getLoginUser();
		// A stored user with a uid skips login. finish() does not end onCreate, so the layout and
		// buttons below are still set up.
		if(loginUser!=null&&loginUser.getUid()!=null){
			globalContext.setLoginUser(loginUser);
			Intent intent=new Intent(SplashActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.activity_splash);
		findViewById(R.id.btn_qq_login).setOnClickListener(new SplashQQLoginClickListener(this));
		findViewById(R.id.btn_sina_login).setOnClickListener(new SplashSinaLoginClickListener(this));
	}
}
