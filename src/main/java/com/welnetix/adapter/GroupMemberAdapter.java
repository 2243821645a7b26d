/*
 * Shows a group's members as a grid of avatar cells. In edit mode, positions 0 and 1 are add and
 * delete buttons, and member i sits at position i + 2. Each member cell registers a
 * DeleteModeReceiver, so the delete button's broadcast toggles the badges. Each badge is connected
 * to GroupOutClickListener with a MemberRemoveHandler that drops the member on an
 * operate_member_group message. Outside edit mode, positions map straight to members and each
 * avatar opens a profile.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.activity.ProfileActivity;
import com.welnetix.bean.Group;
import com.welnetix.bean.User;

import java.util.List;

public final class GroupMemberAdapter extends BaseAdapter {

    /**
     * The caller's list itself. MemberRemoveHandler removes from it in place.
     */
    List<User> members;

    /**
     * Set once at construction. It decides both the cell count and how positions map to members.
     */
    private boolean editable;

    Context context;

    Group group;

    public GroupMemberAdapter(Context context, List<User> users, boolean editable, Group group) {
        this.context = context;
        this.members = users;
        this.editable = editable;
        this.group = group;
    }

    /**
     * Starts ProfileActivity for the given uid, using the adapter's context to launch it.
     */
    static void openProfile(GroupMemberAdapter adapter, String uid) {
        Intent intent = new Intent(adapter.context, ProfileActivity.class);
        intent.putExtra("uid", uid);
        adapter.context.startActivity(intent);
    }

    public final int getCount() {
        // In edit mode the first two cells are the add and delete buttons
        if (this.editable) {
            // For example, three members give five cells: add, delete, then the members at
            // positions 2 to 4.
            return this.members.size() + 2;
        }
        return this.members.size();
    }

    public final Object getItem(int position) {
        // Every position returns null.
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder;
        View view;
        if (convertView != null) {
            holder = (ContentViewHolder) convertView.getTag();
            view = convertView;
        } else {
            view = View.inflate(this.context, R.layout.layout_group_member_item, null);
            holder = new ContentViewHolder();
            holder.avatar = (SmartImageView) view.findViewById(R.id.iv_group_member_avatar);
            holder.image = (ImageView) view.findViewById(R.id.iv_delete_group_member);
            holder.name = (TextView) view.findViewById(R.id.tv_group_member_name);
            view.setTag(holder);
        }
        if (this.editable) {
            // A reused cell first drops the receiver of its last member bind, so each cell has one.
            if (holder.receiver != null) {
                // This runs before the position branches, so the add and delete cells are left
                // with no receiver.
                this.context.unregisterReceiver(holder.receiver);
                holder.receiver = null;
            }
            if (position == 0) {
                holder.avatar.setImageResource(R.drawable.add_group_member);
                holder.name.setText("添加成员");
                holder.avatar.setOnClickListener(new AddMemberClickListener(this));
            } else if (position == 1) {
                holder.avatar.setImageResource(R.drawable.delete_group_member);
                holder.name.setText("删除成员");
                holder.avatar.setOnClickListener(new DeleteModeClickListener(this));
            } else {
                // Subtracting 2 skips the two button cells, so position 2 shows members.get(0).
                holder.avatar.setImageUrl(this.members.get(position - 2).getFace());
                holder.name.setText(this.members.get(position - 2).getName());
                // The receiver flips this holder's badge.
                holder.receiver = new DeleteModeReceiver(this, holder, position);
                // Registered on the adapter's context for the action that DeleteModeClickListener
                // sends.
                this.context.registerReceiver(holder.receiver, new IntentFilter("com.momting.DELETE_GROUP_MEMBER"));
                // The handler gets the cell position, not the member index, and subtracts 2 itself
                // when removing.
                holder.image.setOnClickListener(new GroupOutClickListener(this, new MemberRemoveHandler(this, position), position));
                holder.avatar.setOnClickListener(new EditMemberProfileClickListener(this, position));
            }
        } else {
            // With no button cells, the position is the member index directly.
            holder.avatar.setImageUrl(this.members.get(position).getFace());
            holder.name.setText(this.members.get(position).getName());
            holder.avatar.setOnClickListener(new MemberProfileClickListener(this, position));
        }
        return view;
    }

}
