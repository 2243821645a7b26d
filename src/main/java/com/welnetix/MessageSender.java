/*
 * Wraps a Handler and one Message obtained from it, fills in what, arg1, arg2 and obj, and sends
 * the message; arg1 is 0 when obj carries a payload and 1 when it does not. It also shows the two
 * "account not bound" dialogs, whose bind buttons open the matching login activities.
 */
package com.welnetix;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class MessageSender {
	private static MessageSender instance;
	private Handler handler;
	private Message message;
	
	public static MessageSender forHandler(Handler handler) {
		// Each call replaces the shared static instance with a new one that holds a fresh Message;
		// each sender should send only once, because Android rejects queuing a Message that is
		// already in use.
		instance = new MessageSender();
		instance.handler = handler;
		instance.message = instance.handler.obtainMessage();
		return instance;
	}
	
	public static void showQqUnboundDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("QQ帐号未绑定");
		builder.setNegativeButton("取消", new QQCancelListener())
			.setPositiveButton("去绑定", new QQBindClickListener(context));
		builder.show();
	}
	
	public static void showSinaUnboundDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("新浪帐号未绑定");
		builder.setNegativeButton("取消", new SinaCancelListener())
			.setPositiveButton("去绑定", new SinaBindClickListener(context));
		builder.show();
	}
	
	public final void sendWhat(int what) {
		message.what = what;
		message.arg1 = 1;
		handler.sendMessage(message);
	}
	
	public final void sendFeedStatus(int what, int status) {
		// The what argument is not used here; feed-status messages always carry the my_love_feed
		// string id, with the status in arg2.
		message.what = R.string.my_love_feed;
		message.arg1 = 1;
		message.arg2 = status;
		handler.sendMessage(message);
	}
	
	public final void sendObject(Object obj, int what) {
		message.obj = obj;
		message.what = what;
		message.arg1 = 0;
		handler.sendMessage(message);
	}
	
	public final void sendObjectFeedStatus(Object obj, int what, int status) {
		message.obj = obj;
		message.what = R.string.my_love_feed;
		message.arg1 = 0;
		message.arg2 = status;
		handler.sendMessage(message);
	}

}
