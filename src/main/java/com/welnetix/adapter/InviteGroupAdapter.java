/*
 * Lists pending group invitations; each row shows the group logo and name, who invited the user,
 * and either an agree button or an agreed label. The groups list and GroupApi are package-visible
 * so AgreeClickListener can read the tapped group and call acceptInvite, while AgreeHandler later
 * swaps that row's button for the label.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.InviteJoinGroup;

import java.util.LinkedList;

public final class InviteGroupAdapter extends BaseAdapter {
	LinkedList<InviteJoinGroup> groups;
	private Context context;
	GroupApi inviteService;

	public InviteGroupAdapter(LinkedList<InviteJoinGroup> groups, Context context) {
		this.groups = groups;
		this.context = context;
		
		// One GroupApi instance per adapter, shared by every row's click listener.
		inviteService = new GroupApi();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		InviteGroupViewHolder holder = null;
		if(convertView!=null){
			view = convertView;
			holder = (InviteGroupViewHolder) view.getTag();
		}else{
			view = View.inflate(context, R.layout.layout_invite_group_item, null);
			holder = new InviteGroupViewHolder();
			holder.logo = (SmartImageView) view.findViewById(R.id.iv_group_logo);
			holder.nameText = (TextView) view.findViewById(R.id.tv_group_name);
			holder.contentText = (TextView) view.findViewById(R.id.tv_group_last_content);
			holder.agreeButton=(Button)view.findViewById(R.id.btn_agree);
			holder.agreedText=(TextView)view.findViewById(R.id.tv_agree);
			view.setTag(holder);
		}
		// Both views are hidden first because a recycled row keeps the visibility left by its
		// previous group; exactly one is then shown, chosen by isiSAgree().
		holder.agreeButton.setVisibility(View.GONE);
		holder.agreedText.setVisibility(View.GONE);
		if(groups.get(position).isiSAgree())
			holder.agreedText.setVisibility(View.VISIBLE);
		else
			holder.agreeButton.setVisibility(View.VISIBLE);
		holder.logo.setImageUrl(groups.get(position).getLogo());
		holder.nameText.setText(groups.get(position).getGname());
		// The row text is the admin value followed by a fixed invitation phrase.
		holder.contentText.setText(groups.get(position).getAdmin()+"邀请你加入该群");
		
		// A new handler and listener are made on each bind so they capture this holder and
		// position, replacing those set for the row's earlier use.
		AgreeHandler agreeHandler=new AgreeHandler(this, holder);
		holder.agreeButton.setOnClickListener(new AgreeClickListener(this,agreeHandler,
				position));
		
		return view;
	}
}
