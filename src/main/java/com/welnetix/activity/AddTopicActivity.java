/*
 * Collects topic names typed into one input and returns them in the "topics" extra of a RESULT_OK
 * intent. The input is pre-filled with "##" and capped at 40 characters. topicCount starts from
 * the caller's "topicCount" extra and grows with each topic added through the add-other button,
 * which also resets the input. The complete button adds the current text unless the count is above
 * 7, then falls through to the back case, so back also returns the topics gathered so far.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnetix.R;
import com.welnetix.bean.EditTopic;

import java.util.ArrayList;

public class AddTopicActivity extends Activity implements TextWatcher,
		View.OnClickListener {

	private EditText topicInput;
	private Button addOtherButton;
	private ArrayList<EditTopic> topics;
	private ImageView backButton;
	private TextView titleView;
	private ImageView completeButton;
	/**
	 * Counts the caller's topics plus those added here with add-other; the complete button does
	 * not raise it.
	 */
	private int topicCount;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_topic);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard on opening, so it appears without a tap on the input.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS);

		topicCount = getIntent().getIntExtra("topicCount", 0);
		topics = new ArrayList<EditTopic>();

		completeButton = (ImageView) findViewById(R.id.btn_complete_add_topic);

		topicInput = (EditText) findViewById(R.id.et_add_topic);

		InputFilter[] filters = { new InputFilter.LengthFilter(40) };
		topicInput.setFilters(filters);
		topicInput.setText("##");
		// Puts the cursor between the two '#' marks, so typing lands inside them.
		topicInput.setSelection(1);

		backButton = (ImageView) findViewById(R.id.actionbar_back);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText("添加话题");

		addOtherButton = (Button) findViewById(R.id.btn_add_other_topic);

		completeButton.setOnClickListener(this);
		topicInput.addTextChangedListener(this);
		addOtherButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The length filter stops input at 40, so this toast fires when the limit is reached.
		if (s.length() == 40) {
			Toast.makeText(AddTopicActivity.this, "不能超过40个字",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		EditTopic topic;
		String content = topicInput.getText().toString();
		switch (v.getId()) {
		case R.id.btn_complete_add_topic:
			// For example, with topicCount 8 this returns without a result and the screen stays
			// open, while at 7 the topic is still added.
			if (topicCount > 7) {
				Toast.makeText(this, "最多只能添加8个话题", Toast.LENGTH_SHORT).show();
				return;
			}
			// Empty text adds nothing, but the code still falls through and returns the list so
			// far.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "话题不能为空", Toast.LENGTH_SHORT).show();
			} else {
				topic = new EditTopic();
				topic.setName(content);
				topic.setSelect(true);
				topics.add(topic);
			}
			// 继续执行，返回已添加的话题
		case R.id.actionbar_back:
			Intent result = new Intent();
			result.putExtra("topics", topics);
			setResult(RESULT_OK, result);
			finish();
			break;
		case R.id.btn_add_other_topic:
			// Toggles the keyboard again only while the input method is active.
			if (inputMethodManager.isActive()) {
				inputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "话题不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			topicCount++;
			topic = new EditTopic();
			topic.setName(content);
			topics.add(topic);

			// Resets the input to the same "##" start as in onCreate, ready for the next topic.
			topicInput.setText("##");
			topicInput.setSelection(1);
			// Warns after the seventh topic here; the topic was already added above.
			if (topicCount > 6) {
				Toast.makeText(this, "最多只能添加8个话题", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
