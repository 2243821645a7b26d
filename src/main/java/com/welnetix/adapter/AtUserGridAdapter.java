/*
 * Grid of group members, each tile showing an avatar, a name and a visible delete button. getView
 * reuses tiles through a GroupMemberViewHolder kept in the view tag. Each bind attaches a delete
 * listener that holds the current position; the listener removes that member from this adapter's
 * list and refreshes the grid.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.bean.User;

import java.util.List;

public final class AtUserGridAdapter extends BaseAdapter
{
	private Context context;
	List<User> members;

	public AtUserGridAdapter(final Context context, final List<User> members)
	{
		super();
		this.context = context;
		this.members = members;
	}

	@Override
	public int getCount()
	{
		return members.size();
	}

	@Override
	public Object getItem(int position)
	{
		// No item object is exposed here; callers get null and must read members directly.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final GroupMemberViewHolder holder;
		if (null != convertView)
		{
			holder = (GroupMemberViewHolder) convertView.getTag();
		}
		else
		{
			holder = new GroupMemberViewHolder();
			convertView = View.inflate(context, R.layout.layout_group_member_item, null);
			holder.avatar = (SmartImageView) convertView.findViewById(R.id.iv_group_member_avatar);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete_group_member);
			holder.name = (TextView) convertView.findViewById(R.id.tv_group_member_name);
			convertView.setTag(holder);
		}
		holder.avatar.setImageUrl(members.get(position).getFace());
		holder.name.setText(members.get(position).getName());
		holder.deleteButton.setVisibility(View.VISIBLE);
		// A fresh listener on every bind keeps positions in step after a delete shifts the later
		// members down.
		holder.deleteButton.setOnClickListener(new GroupMemberDeleteListener(this, position));
		return convertView;
	}

}
