/*
 * Receives play-state and count updates for one feed row on the thread whose Looper it was built
 * on, and applies each one in two places: the Feed bean in adapter.feeds, so the next getView
 * redraws it, and the captured FeedItemViews, so the row changes at once. Like results are also
 * written to adapter.localStore under the feed id. When a like is turned on and close_love_sync is
 * not set, it starts a share service for each social account whose access token the login user
 * holds.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.welnetix.GloabContext;
import com.welnetix.service.AddQzoneShareService;
import com.welnetix.service.SendQQWeiBoService;
import com.welnetix.service.SendWeiBoService;

import java.io.File;

final class FeedItemHandler extends Handler{
	
	private FeedAdapter adapter;
	private final FeedItemViews holder;
	private final int position;
	
	FeedItemHandler(FeedAdapter adapter,int position, FeedItemViews holder)
	{
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what) {
       
        // Codes 1, 4 and 2 come from PlayStatusForwarder: idle stores state 3, loading stores 1
        // and playing stores 2, the values getView's switch reads back.
        case 1:
        	holder.voiceButton.showIdle();
        	adapter.feeds.get(position).setRecordStated(3);
             break;
       
        case 4:
        	holder.voiceButton.showLoading();
        	adapter.feeds.get(position).setRecordStated(1);
            break;
           
        case 2:
        	holder.voiceButton.startPlayAnimation();
        	adapter.feeds.get(position).setRecordStated(2);
            break;
            
        // obj is the new play count as a String. It is stored on the feed, shown, and written to
        // the local store under the feed id.
        case 25:
        	adapter.feeds.get(position).setPlay_count((String) msg.obj);
        	holder.playCountText.setText(msg.obj +"次播放");
        	adapter.localStore.setPlayCount((String) msg.obj, adapter.feeds.get(position).getFeedid());
        	break;
        	
        // arg1 carries the new like count and obj must be a Boolean saying whether the feed is now
        // liked.
        case 24:
        	adapter.feeds.get(position).setLove_count((msg.arg1)+"");
        	holder.loveText.setText((msg.arg1)+"");
        	adapter.localStore.setLoveCount(msg.arg1+"",  adapter.feeds.get(position).getFeedid());
        	if((Boolean) msg.obj){
        		//将点赞的状态存入缓存
        		adapter.localStore.setIsLove("1",  adapter.feeds.get(position).getFeedid());
        		holder.loveText.setSelected(true);
        		holder.loveText.setTextColor(Color.parseColor("#ffffff"));
        		
        		// Sharing runs unless the user has set close_love_sync; a missing key counts as
        		// false, so sharing is on by default.
        		if(!adapter.preferences.getBoolean("close_love_sync", false))
				{
        			// The text names the liked feed's author and the login user's name taken from
        			// GloabContext.
        			String statuses = "我太喜欢"+adapter.feeds.get(position).getUname()+"宝宝的这段声音了，中国好童音啊！快来听听吧，搜索“"+ GloabContext.getInstance().getLoginUser().getUname() +"”关注我！http://share.example/app";
					if(adapter.loginUser.getSina_accesstoken() != null)
					{
						Intent sina = new Intent(adapter.context, SendWeiBoService.class);
						// The picture is the content thumbnail's file from the loader's disk
						// cache, keyed by thumb path.
						File image = adapter.imageLoader.getDiskCache().get(adapter.feeds.get(position).getThumb_path());
						sina.putExtra("access_token", adapter.loginUser.getSina_accesstoken());
						sina.putExtra("status", statuses);
						sina.putExtra("pic",  image );
						adapter.context.startService(sina);
					}
					if(adapter.loginUser.getQq_accesstoken() != null)
					{
						Intent qq = new Intent(adapter.context, SendQQWeiBoService.class);
						File image = adapter.imageLoader.getDiskCache().get(adapter.feeds.get(position).getThumb_path());
						qq.putExtra("access_token", adapter.loginUser.getQq_accesstoken());
						qq.putExtra("openid", adapter.loginUser.getQq_uid());
						qq.putExtra("pic", image);
						qq.putExtra("content", statuses);
						adapter.context.startService(qq);
						// The same intent, already started for SendQQWeiBoService, gains an images
						// extra and is retargeted with setClass, so AddQzoneShareService also
						// receives the token, openid, pic and content.
						qq.putExtra("images",adapter.feeds.get(position).getThumb_path());
						qq.setClass(adapter.context, AddQzoneShareService.class);
						adapter.context.startService(qq);
					}
	
				}
        		
        		
        		
        	} else{
        		//将点赞的状态存入缓存
        		adapter.localStore.setIsLove("0",  adapter.feeds.get(position).getFeedid());
        		
        		// Unliking stores "0" and restores the unselected look that getView draws for any
        		// isLove other than "1".
        		holder.loveText.setSelected(false);
        		holder.loveText.setTextColor(Color.parseColor("#CA0800"));
        	
        	}
        	
        	break;
        	
        default:
        	break;
        }
	}

}
