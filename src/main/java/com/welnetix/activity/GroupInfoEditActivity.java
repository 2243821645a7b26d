/*
 * Shows a group passed in the "group" extra, with its name, intro, category, type and member grid,
 * in one of two modes chosen by the "isEdit" extra: editable settings or a read-only intro. The
 * package-visible fields are shared with the separate click listeners, which read them to save,
 * delete or quit. GroupApi replies go through the Handler to handleMessage, which closes the
 * screen with a result after an update, delete or quit, and which appends members as they arrive.
 * A TextWatcher keeps a live count of the intro characters left out of 140.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.adapter.GroupMemberAdapter;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.Group;
import com.welnetix.bean.User;

import java.util.Collection;
import java.util.LinkedList;

public class GroupInfoEditActivity extends Activity implements Callback,
		TextWatcher, PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * The group's cid is 1-based and selects entry cid - 1, so these four entries must stay in
	 * step with cid values 1 to 4.
	 */
	private String[] categories = { "育儿早教", "朋友同事", "兴趣爱好", "生活休闲" };
	GroupApi groupApi;
	Group group;
	String groupId;
	Handler handler;
	String uid;

	private LinkedList<User> members;
	private GridView memberGrid;
	private GroupMemberAdapter memberAdapter;

	EditText nameEdit;
	EditText descriptionEdit;
	Spinner categorySpinner;
	RadioGroup radioGroup;
	private TextView tipText;
	/**
	 * Characters left for the intro; it may drop below zero, which turns the tip red.
	 */
	private int remainingCount;
	private RelativeLayout typeLayout;
	private Button deleteButton;
	private boolean isEdit;
	private GloabContext context;

	@Override
	public boolean handleMessage(Message msg) {
		// Message codes are string resource ids used as plain ints, and the method returns false
		// in every case.
		switch (msg.what) {
		case R.string.update_group_info:
			Group g = (Group) msg.obj;
			Intent i = new Intent();
			i.putExtra("group", g);
			// Result code 1 (Activity.RESULT_FIRST_USER) with the updated group lets the caller
			// tell an edit apart from a delete or quit, which report RESULT_OK.
			setResult(1, i);
			finish();
			break;
		case R.string.delete_group:
		case R.string.quite_group:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.string.get_group_member:
			// Only arg1 == 0 appends; any other reply leaves the grid unchanged.
			if (msg.arg1 == 0) {
				@SuppressWarnings("unchecked")
				Collection<User> users = (Collection<User>) msg.obj;
				members.addAll(users);
				memberAdapter.notifyDataSetChanged();
			}
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info_edit);
		groupApi = new GroupApi();
		Intent intent = getIntent();
		group = (Group) intent.getSerializableExtra("group");
		groupId = group.getId();
		isEdit = intent.getBooleanExtra("isEdit", false);
		handler = new Handler(this);
		members = new LinkedList<User>();
		// The adapter holds this same list, so later appends in handleMessage show after
		// notifyDataSetChanged.
		memberAdapter = new GroupMemberAdapter(this, members, isEdit, group);
		context = GloabContext.getInstance();
		// Compared with group.getUid() here and in GroupActionClickListener to tell the owner from
		// a member.
		uid = context.getLoginUser().getUid();
		findViewById(R.id.actionbar_back).setOnClickListener(
				new FinishClickListener(this));
		((TextView) findViewById(R.id.actionbar_title)).setText("设置");
		findViewById(R.id.iv_confirm).setOnClickListener(
				new GroupInfoSaveListener(this));
		findViewById(R.id.btn_delete_group).setOnClickListener(
				new GroupActionClickListener(this));
		deleteButton = (Button) findViewById(R.id.btn_delete_group);
		deleteButton.setText("解散圈子");
		descriptionEdit = (EditText) findViewById(R.id.et_edit_group_description);
		descriptionEdit.setText(group.getIntro());
		tipText = (TextView) findViewById(R.id.tv_tip);
		typeLayout = (RelativeLayout) findViewById(R.id.rl_group_type);
		nameEdit = (EditText) findViewById(R.id.et_edit_group_name);
		nameEdit.setText(group.getName());
		// Example: a 20-character intro leaves 120. The watcher is only added at the end of
		// onCreate, so the setText calls above do not move the count.
		remainingCount = 140 - group.getIntro().length();
		tipText.setText(remainingCount + "");
		categorySpinner = (Spinner) findViewById(R.id.sp_group_category);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.layout_spinner_item, categories);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(adapter);
		// A cid of "3" selects index 2, the third category; a non-numeric cid throws
		// NumberFormatException.
		categorySpinner.setSelection(Integer.valueOf(group.getCid()) - 1);
		radioGroup = (RadioGroup) findViewById(R.id.rg_group);
		radioGroup.check(R.id.rb_public);
		// A type of "close" maps to the private button; any other value shows the group as public.
		if (group.getType().equals("close")) {
			radioGroup.check(R.id.rb_private);
		} else {
			radioGroup.check(R.id.rb_public);
		}
		// Read-only mode hides the editing controls and turns the description into plain text by
		// removing its focus and cursor.
		if (!isEdit) {
			typeLayout.setVisibility(View.GONE);
			((TextView) findViewById(R.id.actionbar_title)).setText("简介");
			deleteButton.setText("退出圈子");
			findViewById(R.id.iv_confirm).setVisibility(View.INVISIBLE);
			descriptionEdit.setCursorVisible(false);
			descriptionEdit.setFocusable(false);
			descriptionEdit.setFocusableInTouchMode(false);
			tipText.setVisibility(View.GONE);
			categorySpinner.setVisibility(View.GONE);
			nameEdit.setVisibility(View.GONE);
			// In read-only mode the owner gets no button at all, since the listener would delete
			// the group for them rather than quit.
			if(group.getUid().equals(uid)) {
				deleteButton.setVisibility(View.GONE);
			}
		}
		memberGrid = (GridView) findViewById(R.id.gridview_group_member);
		memberGrid.setAdapter(memberAdapter);
		descriptionEdit.addTextChangedListener(this);
		// Requested last, once the grid has its adapter, so the reply has a list and an adapter to
		// fill.
		groupApi.getGroupMember(handler, groupId, "manage");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Subtracts the characters about to be inserted, and onTextChanged adds back the ones
		// replaced. Example: typing one letter gives after 1 and before 0, so the count drops by
		// one; deleting one gives after 0 and before 1, so it rises by one.
		remainingCount -= after;
		if (remainingCount < 0) {
			tipText.setTextColor(Color.RED);
		} else {
			tipText.setTextColor(Color.GRAY);
		}
		tipText.setText("" + remainingCount);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// the replaced characters free up room again
		remainingCount += before;
		if (remainingCount < 0) {
			tipText.setTextColor(Color.RED);
		} else {
			tipText.setTextColor(Color.GRAY);
		}
		tipText.setText("" + remainingCount);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
