/*
 * Edits the logged-in user's intro text, capped at 140 characters, and sends it with
 * ApiClient.updateUserProfile while a progress dialog shows. The name and birthday are sent back
 * unchanged from the user held by GloabContext. Any message that reaches handleMessage closes both
 * the dialog and the screen.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.User;

public class EditDescriptionActivity extends Activity implements Handler.Callback,
		View.OnClickListener {
	private ImageView backButton;
	private ImageView confirmButton;
	private EditText descriptionEdit;
	private ApiClient api;
	private GloabContext appContext;
	private User user;
	private Handler handler;
	private String birthday;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_description);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在更新资料...");
		appContext = GloabContext.getInstance();
		// A logged-in user must exist, because its fields are read without a null check.
		user = appContext.getLoginUser();
		api = new ApiClient(this);
		handler = new Handler(this);
		// The birthday is rebuilt as year, month and day joined by commas, so 1990, 5 and 3 give
		// "1990,5,3". It is sent back unchanged with the new intro.
		birthday = user.getYear()+","+user.getMonth()+","+user.getDay();
		descriptionEdit = (EditText) findViewById(R.id.et_change_description);
		descriptionEdit.setText(user.getIntro()); 
		InputFilter[] filters={new InputFilter.LengthFilter(140)}; 
		descriptionEdit.setFilters(filters);
		confirmButton = (ImageView) findViewById(R.id.actionbar_confirm);
		backButton = (ImageView) findViewById(R.id.actionbar_back);
		
		
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The message contents are not checked, so any reply dismisses the dialog and closes the
		// screen.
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
			String description = descriptionEdit.getText()
			.toString();
			// Empty text is refused here and no request is sent.
			if (TextUtils.isEmpty(description)) {
				Toast.makeText(this, "个性签名不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				progressDialog.show();
				api.updateUserProfile(user.getUid(), user.getUname(),
						description, birthday, null, handler);
			}
			break;
			
		}
		
	}
}
