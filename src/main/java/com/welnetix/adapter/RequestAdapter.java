/*
 * Binds join requests (RequestInfo) to list rows, reusing a RequestViewHolder kept in the row's
 * tag. Each bind shows the applicant's avatar and a line made of the applicant's name, a fixed
 * phrase and the group name. It then shows either the agree button or the joined label, chosen by
 * isAgree. A new RequestHandler and AllowRequestClickListener are built for the row's position on
 * every bind.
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
import com.welnetix.bean.RequestInfo;

import java.util.List;

public final class RequestAdapter extends BaseAdapter {
	private final Context context;
	final List <RequestInfo> requests;
	
	GroupApi requestApi;
	public  RequestAdapter(final List<RequestInfo> requests,final Context context) 
	{
		this.requests = requests;
		this.context = context;
		
		requestApi = new GroupApi();
	}

	@Override
	public final int getCount() {
		return requests.size();
	}
	
	
	
	@Override
	public final Object getItem(int position) {
		
		return requests.get(position);
	}
	@Override
	public final long getItemId(int postion) {
		
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		

		RequestViewHolder holder;
		if(convertView != null)
		{
			holder = (RequestViewHolder) convertView.getTag();
		}	
		else
		{	
			convertView = View.inflate(context,R.layout.layout_agree_join_item, null);
			holder = new RequestViewHolder();
			holder.avatar = (SmartImageView) convertView.findViewById(R.id.iv_user_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.agreeButton = (Button) convertView.findViewById(R.id.btn_agree_join);
			holder.joinedText = (TextView) convertView.findViewById(R.id.tv_has_join);
			convertView.setTag(holder);
		}
		
		//每次setview时候的状态
		holder.joinedText.setVisibility(View.GONE);
		holder.agreeButton.setVisibility(View.GONE);
		
		if(requests.get(position).isAgree())
		{
		  holder.joinedText.setVisibility(View.VISIBLE);
		}else{
		
			holder.agreeButton.setVisibility(View.VISIBLE);
		}
		
		
		
		holder.avatar.setImageUrl(requests.get(position).getFace());
		holder.name.setText(requests.get(position).getName()+"申请加入"+requests.get(position).getGname());
		
		// Rebuilt on each bind so the agree button acts on this position, not the one the recycled
		// row showed before.
		final RequestHandler handler = new RequestHandler(RequestAdapter.this,position,holder);
		holder.agreeButton.setOnClickListener(new AllowRequestClickListener(RequestAdapter.this,handler,position));
	
		
		return convertView;
	}

}
