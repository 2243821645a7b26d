/*
 * Builds a Group from a name, a category and a privacy choice, and sends it through
 * GroupApi.createGroup. The reply comes back to handleMessage through the Handler. There the
 * returned group is placed in the "group" extra of the RESULT_OK result, and a share message with
 * the group name and the login user's name is handed, along with an image load, to
 * ShareToSocialCallback. The activity then finishes. Each confirm press refills and resends the
 * same group field.
 */
package com.welnetix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.Group;
import com.welnetix.bean.LoginUser;

public class CreateMomGroupActivity extends Activity implements Handler.Callback,
		View.OnClickListener {

	private ImageView backButton;
	private ImageView confirmButton;
	private EditText groupNameInput;
	private Spinner categorySpinner;
	private RadioGroup privacyGroup;
	private String groupName;
	private String categoryId;
	private GroupApi requestHelper;
	private Handler handler;
	private Group group;
	private Intent resultIntent;

	private String[] categories = { "育儿早教", "朋友同事", "兴趣爱好", "生活休闲" };
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	com.tencent.mm.sdk.openapi.IWXAPI wxApi;
	LoginUser loginUser;

	/** 在给定前缀后拼接当前时间戳，前缀为空时只返回时间戳 */
	static String appendTimestamp(CreateMomGroupActivity activity, String prefix) {
		return prefix == null ? String.valueOf(System.currentTimeMillis())
				: prefix + System.currentTimeMillis();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);

		handler = new Handler(this);
		requestHelper = new GroupApi();
		group = new Group();
		resultIntent = new Intent();
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		loginUser = GloabContext.getInstance().getLoginUser();
		wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		backButton = (ImageView) findViewById(R.id.actionbar_back);
		confirmButton = (ImageView) findViewById(R.id.iv_confirm);
		groupNameInput = (EditText) findViewById(R.id.et_group_name);
		categorySpinner = (Spinner) findViewById(R.id.sp_group_category);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.layout_spinner_item, categories);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(adapter);

		privacyGroup = (RadioGroup) findViewById(R.id.rg_group);

		// Public is checked at start, so a group is open unless the user picks private.
		privacyGroup.check(R.id.rb_public);

		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.string.create_group:
			// This local group is the one from the reply and hides the field sent in onClick.
			final Group group = (Group) msg.obj;
			resultIntent.putExtra("group", group);
			setResult(Activity.RESULT_OK, resultIntent);
			
			String shareMessage = "我就是想告诉大家根据地换了，我使用#示例应用#新建了一个群组：" + group.getName()
					+ "，只差你加入了，下载关注我：" + GloabContext.getInstance().getLoginUser().getUname() + "，还不快去！。"
					+ "http://t.app.example/download/latest.apk";

			// loadImage runs asynchronously and the callback holds this activity, so it may run
			// after the finish below.
			imageLoader.loadImage("http://share.example/poster.jpg", new ShareToSocialCallback(this, shareMessage));

			finish();
			break;
		}
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.iv_confirm:
			groupName = groupNameInput.getText().toString();
			// A name of only spaces is not empty and passes this check.
			if (groupName.isEmpty()) {
				Toast.makeText(this, "群名字不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// Names longer than 13 characters stop here with a toast, and nothing is sent.
			if (groupName.length() > 13) {
				Toast.makeText(this, "群名字不能超过12字", Toast.LENGTH_SHORT).show();
				break;
			}
			group.setName(groupName);
			// Spinner positions are 0-based and the id is 1-based, so the first category "育儿早教" at
			// position 0 becomes cid "1".
			categoryId = (categorySpinner.getSelectedItemPosition() + 1) + "";
			group.setCid(categoryId);

			int selectId = privacyGroup.getCheckedRadioButtonId();
			// If no button is checked, the result is -1 and the type keeps its earlier value.
			if (selectId == R.id.rb_private) {
				group.setType("close");
			} else if (selectId == R.id.rb_public) {
				group.setType("open");
			}
			requestHelper.createGroup(group, handler);
			break;
		}
	}
}
