/*
 * List of followed users, each row showing an avatar, a name and a checkbox that mirrors the
 * user's at flag. The list passed in is stored as the same reference. AtUserCheckListener writes
 * checkbox changes straight into its User objects.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.bean.User;

import java.util.ArrayList;
import java.util.LinkedList;

public final class AtUserListAdapter extends BaseAdapter
{
	private final Context context;
	final LinkedList<User> users;

	public AtUserListAdapter(final LinkedList<User> allfollows, final Context context, final ArrayList<User> selectuser)
	{
		super();
		users = allfollows;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return users.size();
	}

	@Override
	public Object getItem(int position)
	{
		return users.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final AtUserViewHolder holder;
		// A new row is inflated on every call, so convertView is never reused.
		final View view = View.inflate(context, R.layout.layout_at_someone_item, null);
		holder = new AtUserViewHolder();
		holder.avatar = (SmartImageView) view.findViewById(R.id.iv_user_avatar);
		holder.name = (TextView) view.findViewById(R.id.tv_user_name);
		holder.checkBox = (CheckBox) view.findViewById(R.id.cb_someone);
		holder.avatar.setImageUrl(users.get(position).getAvatar());
		holder.name.setText(users.get(position).getUname());
		// The state is set before the listener is attached, so loading it does not write back into
		// the user.
		holder.checkBox.setChecked(users.get(position).isAt());
		holder.checkBox.setOnCheckedChangeListener(new AtUserCheckListener(this, position));
		return view;
	}

}
