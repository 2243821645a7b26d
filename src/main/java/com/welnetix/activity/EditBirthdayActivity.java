package com.welnetix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.User;

/**
 * Edits the login user's birthday, a sibling of EditDescriptionActivity: the picked date goes out
 * as "year,month,day" through the same updateUserProfile call, whose reply refreshes the login
 * user that ProfileSettingActivity shows on resume.
 */
public class EditBirthdayActivity extends Activity implements Handler.Callback,
		View.OnClickListener {
	private ImageView backButton;
	private ImageView confirmButton;
	private DatePicker birthdayPicker;
	private ApiClient api;
	private GloabContext appContext;
	private User user;
	private Handler handler;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_birthday);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在更新资料...");
		appContext = GloabContext.getInstance();
		user = appContext.getLoginUser();
		api = new ApiClient(this);
		handler = new Handler(this);
		birthdayPicker = (DatePicker) findViewById(R.id.dp_birthday);
		// The picker counts months from 0, the stored birthday from 1.
		birthdayPicker.updateDate(user.getYear(), user.getMonth() - 1, user.getDay());
		confirmButton = (ImageView) findViewById(R.id.actionbar_confirm);
		backButton = (ImageView) findViewById(R.id.actionbar_back);

		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any message, whether success or error, closes the dialog and the screen.
		progressDialog.dismiss();
		finish();
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.actionbar_confirm:
			String birthday = birthdayPicker.getYear() + "," + (birthdayPicker.getMonth() + 1) + ","
					+ birthdayPicker.getDayOfMonth();
			progressDialog.show();
			// Only the birthday changes: uid, name and intro come from the logged-in user, and no
			// file is sent.
			api.updateUserProfile(user.getUid(), user.getUname(),
					user.getIntro(), birthday, null, handler);
			break;
		}
	}
}
