/*
 * Opens a screen when the user taps a push notification. onReceive parses the notification's extra
 * JSON with Gson into a Push. Only for the notification-opened action does it pick an activity by
 * the push type string, and it forwards the whole extras bundle to that activity. Types 1 and 2
 * share one screen, and type 3 also passes a Group carrying the push's group id.
 */
package com.welnetix.boardcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.welnetix.activity.AddJoinActivity;
import com.welnetix.activity.GroupContentListActivity;
import com.welnetix.activity.InviteAddGroupActivity;
import com.welnetix.activity.MyMessageActivty;
import com.welnetix.bean.Group;
import com.welnetix.bean.Push;

/**
 * 自己定义的广播接收器
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();	
		// The JSON is parsed for every broadcast before the action is checked. Gson returns null
		// for a null string, and the test below catches that.
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Push push=new Gson().fromJson(extra,Push.class);
		// A type string other than 1 to 5 matches no branch and starts nothing.
		if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) && push != null && push.getType() != null){
				if(push.getType().equals("4")){
					Intent in = new Intent(context, AddJoinActivity.class);
					in.putExtras(bundle);
					// A receiver's context is not an Activity, so Android needs
					// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(in);
				}else if(push.getType().equals("2")||push.getType().equals("1")){
					Intent in = new Intent(context, MyMessageActivty.class);
					in.putExtras(bundle);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(in);
				}else if(push.getType().equals("3")){
					Group group = new Group();
					group.setId(push.getGid());
					Intent in = new Intent(context, GroupContentListActivity.class);
					in.putExtras(bundle);
					in.putExtra("group", group);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(in);
				}
				else if(push.getType().equals("5")){
					Intent in = new Intent(context, InviteAddGroupActivity.class);
					in.putExtras(bundle);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(in);
				}
		}
	}
}
