/*
 * Binds chat messages to rows that hold two alternative layouts, one for text messages and one for
 * voice messages, and shows only the one matching the message type. Voice rows get a play button
 * wired to a RecordPlayClickListener and a RecordStateHandler. The package-visible currentPlayer
 * is shared by all those listeners, so at most one CachedAudioPlayer is held as current at a time.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.image.SmartImageView;
import com.welnetix.CachedAudioPlayer;
import com.welnetix.R;
import com.welnetix.bean.AppMessage;
import com.welnetix.ui.RecordPlayButton;

import java.util.List;

public final class MessageAdapter extends BaseAdapter {
	private final Context context;
	final List<AppMessage> messages;
	private ImageLoader imageLoader;
	/**
	 * Player of the last voice message started; null until the first tap, after which listeners
	 * replace it instead of adding another.
	 */
	CachedAudioPlayer currentPlayer;

	public MessageAdapter(Context context, List<AppMessage> messages) {
		super();
		this.context = context;
		this.messages = messages;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		MessageViewHolder holder = null;
		if (convertView != null) {
			view = convertView;
			holder = (MessageViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.layout_message_item, null);
			holder = new MessageViewHolder();
			holder.avatar = (SmartImageView) view.findViewById(R.id.iv_avatar);
			holder.textAvatar = (SmartImageView) view.findViewById(R.id.iv_avatar2);
			holder.image = (SmartImageView) view.findViewById(R.id.iv_image);
			holder.textImage = (SmartImageView) view.findViewById(R.id.iv_image2);
			holder.username = (TextView) view.findViewById(R.id.tv_username);
			holder.textUsername = (TextView) view.findViewById(R.id.tv_username2);
			holder.recordPlayButton = (RecordPlayButton) view.findViewById(R.id.btn_record_play);
			holder.recordLayout = (RelativeLayout) view.findViewById(R.id.rl_record_message);
			holder.textLayout = (LinearLayout) view.findViewById(R.id.ll_text_message);
			view.setTag(holder);
		}

		// Both layouts start hidden so a recycled row drops the layout of its previous message; a
		// type other than "1" or "2" leaves the row blank.
		holder.recordLayout.setVisibility(View.GONE);
		holder.textLayout.setVisibility(View.GONE);
		
		// getType() must not return null, since equals is called on it.
		String type=messages.get(position).getType();
		
		if(type.equals("1")){
			holder.textLayout.setVisibility(View.VISIBLE);
			holder.textImage.setImageUrl(messages.get(position).getPic_url());
			// Name and body share one line, e.g. name "u" and body "hi" give "u:hi".
			holder.textUsername.setText(messages.get(position).getUname() + ":" + messages.get(position).getBody());
			imageLoader.displayImage(messages.get(position).getAvatar(), holder.textAvatar);
		}else if(type.equals("2")){
			holder.recordLayout.setVisibility(View.VISIBLE);
			imageLoader.displayImage(messages.get(position).getAvatar(), holder.avatar);
			holder.image.setImageUrl(messages.get(position).getPic_url());
			holder.username.setText(messages.get(position).getUname());
			// Two apostrophes are appended to the duration, so 5 shows as 5''.
			holder.recordPlayButton.setTimeText(messages.get(position).getDuration()+"''");
			
			// The handler is created here, on the thread running getView, so player state messages
			// are handled on that thread's looper and applied to this holder and position.
			RecordStateHandler recordHandler=new RecordStateHandler(this, holder, position);
			holder.recordPlayButton.setOnClickListener(new RecordPlayClickListener(this, position,
					recordHandler));
		}
		
		return view;
	}

}
