/*
 * Lets the logged-in user change their name. The current name is filled in and capped at 12
 * characters, checked when the user confirms, and sent to the profile API with the current intro
 * and birthday. Any reply on the handler closes the progress dialog and the screen.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.User;

public class EditUserNameActivity extends Activity implements Callback, OnClickListener {
	private EditText mNameEdit;
	private ImageView mBack;
	private GloabContext appContext;
	private User user;
	private String mBirthday;
	private ImageView mConfirm;
	private ApiClient mProfileApi;
	private ProgressDialog mProgressDialog;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_username);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在更新资料...");
		appContext = GloabContext.getInstance();
		user = appContext.getLoginUser();
		mProfileApi = new ApiClient(this);
		mHandler = new Handler(this);
		// Year, month and day joined by commas, year first, so the birthday is sent back
		// unchanged.
		mBirthday = user.getYear() + "," + user.getMonth() + "," + user.getDay();
		mNameEdit = (EditText) findViewById(R.id.et_change_username);
		mBack = (ImageView) findViewById(R.id.actionbar_back);
		mNameEdit.setText(user.getUname());

		InputFilter filter = new InputFilter.LengthFilter(12);
		InputFilter[] filter_arr = { filter };
		mNameEdit.setFilters(filter_arr);

		mConfirm = (ImageView) findViewById(R.id.actionbar_confirm);
		mConfirm.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Every message, whatever its what value, dismisses the dialog and finishes; success and
		// failure are handled alike.
		mProgressDialog.dismiss();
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

			String uname = mNameEdit.getText().toString();

			if (TextUtils.isEmpty(uname)) {
				Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			} else if (!uname.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_一-龥]+$")) {
				Toast.makeText(this, "用户名只能包含中文、字母、数字、下划线", Toast.LENGTH_SHORT).show();
			} else {
				mProgressDialog.show();
				// The current intro and birthday are resent with the new name, and null is passed
				// as the fifth argument.
				mProfileApi.updateUserProfile(user.getUid(), uname, user.getIntro(), mBirthday, null, mHandler);
			}
			break;
		default:
			break;
		}

	}

}
