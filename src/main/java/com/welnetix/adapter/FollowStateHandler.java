/*
 * Receives the reply to a follow change for one follow-list row and updates that row's icon. For
 * what code 52 it reads the friendship state of the returned user. States 4 and 2 set their icons
 * and call shareFollow with the name of the user at the row's position in the adapter's list.
 * Every other state sets the follow icon. Other what codes are ignored.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.os.Message;

import com.welnetix.R;
import com.welnetix.bean.User;

final class FollowStateHandler extends Handler {

    FollowStateHandler(FollowListAdapter adapter, GroupMemberViewHolder tag, int position) {
        this.host = adapter;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 52:{
                User retuser = (User) msg.obj;
                int state = retuser.getFriendshipState();
                if(state == 4){
                    tag.deleteButton.setImageResource(R.drawable.refollow_icon);
                    host.shareFollow(host.users.get(position).getUname());
                }else if(state == 2){
                    tag.deleteButton.setImageResource(R.drawable.unfollow_icon);
                    host.shareFollow(host.users.get(position).getUname());
                }else{
                    tag.deleteButton.setImageResource(R.drawable.follow_icon);
                }
                break;
            }
        }
    }

    private FollowListAdapter host;

    private final GroupMemberViewHolder tag;

    private final int position;
}
