/*
 * Checkbox list of users to invite, drawn with the at-someone row layout and capped at maxCount
 * selections. Rows are reused through InviteUserViewHolder, and each bind puts the current User in
 * the checkbox tag. The shared InviteUserCheckListener reads that tag to update checked flags and
 * enforce the cap.
 */
package com.welnetix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.bean.User;

import java.util.List;

public final class InviteUserAdapter extends BaseAdapter
{
	Activity activity;
	List<User> users;
	int maxCount;

	public InviteUserAdapter(final Activity activity, final int maxCount, final List<User> users)
	{
		super();
		this.activity = activity;
		this.users = users;
		this.maxCount = maxCount;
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
		final InviteUserViewHolder holder;
		if (null != convertView)
		{
			holder = (InviteUserViewHolder) convertView.getTag();
		}
		else
		{
			convertView = View.inflate(activity, R.layout.layout_at_someone_item, null);
			holder = new InviteUserViewHolder();
			holder.avatar = (SmartImageView) convertView.findViewById(R.id.iv_user_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_someone);
			// The listener is attached once per inflated row; the tag set on each bind decides
			// which user a click changes.
			holder.checkBox.setOnClickListener(new InviteUserCheckListener(this));
			convertView.setTag(holder);
		}
		// These rows read the avatar and uname fields of each User.
		holder.avatar.setImageUrl(users.get(position).getAvatar());
		holder.name.setText(users.get(position).getUname());
		// setChecked does not fire a click listener, so restoring the state here changes no user.
		holder.checkBox.setChecked(users.get(position).isChecked());
		holder.checkBox.setTag(users.get(position));
		return convertView;
	}

}
