/*
 * Applies PlayStatusForwarder codes to the first preview comment of one feed row: it stores the
 * play state on comment 0's bean for later getView calls and updates the row's first comment play
 * button at once.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.os.Message;

final class FirstCommentHandler extends Handler{
	  private FeedAdapter adapter;
	  private final FeedItemViews holder;
	  private final int position;
	  FirstCommentHandler(FeedAdapter adapter,FeedItemViews holder,int position)
	  {
		  this.adapter = adapter;
		  this.holder = holder;
		  this.position = position;
	  }
	
	 
 @Override
      public final void handleMessage(Message msg)
      {
       super.handleMessage(msg);
       switch (msg.what) {
       
     
        // 1 means stopped and stores 3, which getView draws as idle; 2 stores playing as 2 and 4
        // stores loading as 1.
        case 1:
        	adapter.feeds.get(position).getComments().get(0).setRecordStated(3);
           holder.firstCommentPlayButton.showIdle();
        break;
       
        case 2:
        	holder.firstCommentPlayButton.startPlayAnimation();
        	adapter.feeds.get(position).getComments().get(0).setRecordStated(2);
        break;
       case 4:
      	   adapter.feeds.get(position).getComments().get(0).setRecordStated(1);
        holder.firstCommentPlayButton.showLoading();
                  break;
             }
      }
 }
