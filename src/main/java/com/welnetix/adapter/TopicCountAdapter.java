/*
 * Shows a list of topics, one row each with the topic's name and its count. getView inflates a row
 * only when no recycled view is given, and stores a TopicHolder with the two text views in that
 * view's tag. Each call then rewrites both texts from the topic at that position.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnetix.R;
import com.welnetix.bean.Topic;

import java.util.List;

public final class TopicCountAdapter extends BaseAdapter {

	 /**
	  * The list is kept rather than copied, so getCount and getView read its current contents on
	  * each call.
	  */
	 public TopicCountAdapter(Context context ,List<Topic> topics) {
		  this.topics = topics;
          this.context = context;
	 }

	 @Override
	 public final int getCount() {
		   return topics.size();
	 }

	 @Override
	 public final Object getItem(int index) {
		  return topics.get(index);
	 }	
	
    @Override
	 public final long getItemId(int position) {
       // All rows report id 0.
       return 0;
    }

	 @Override
	 public final View getView(int position, View convertView, ViewGroup parent) {
		 TopicHolder holder = null;
         if(convertView != null){
             // A recycled view carries the holder that was set when it was inflated.
             holder = (TopicHolder) convertView.getTag();
         }else{
             convertView = View.inflate(context,R.layout.layout_topic_list_item2,null);
             holder = new TopicHolder();
             holder.name = (TextView) convertView.findViewById(R.id.tv_topic_name);
             holder.count = (TextView) convertView.findViewById(R.id.tv_topic_count);
             convertView.setTag(holder);

         }
		 // The name is wrapped in hashes, so "abc" shows as "#abc#".
		 holder.name.setText("#"+topics.get(position).getName()+"#");	
		 holder.count.setText(topics.get(position).getCount());
		 return convertView;
	}

	private final Context context;
	private final List<Topic> topics;
}
