/*
 * Applies PlayStatusForwarder codes to the second preview comment of one row: each code sets
 * comment 1's stored state and updates the row's second play button.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.os.Message;

final class SecondCommentHandler extends Handler{

	   private FeedAdapter adapter;
       private final FeedItemViews holder;
       private final int position;
       
       SecondCommentHandler(FeedAdapter adapter,FeedItemViews holder,int position)
	   {
		  this.adapter = adapter;
		  this.holder = holder;
		  this.position = position;
	   }
       
    
    @Override
     public final void handleMessage(Message msg)
    {
    	super.handleMessage(msg);
    	
    	switch (msg.what)
    	{
    	
    	// 1 stores 3 (idle on the next getView), 4 stores loading as 1 and 2 stores playing as 2;
    	// any other code is ignored.
    	case 1:
    		adapter.feeds.get(position).getComments().get(1).setRecordStated(3);
    		holder.secondCommentPlayButton.showIdle();
    	break;
    	
    	case 4:
     	   adapter.feeds.get(position).getComments().get(1).setRecordStated(1);
    	holder.secondCommentPlayButton.showLoading();	
    	break;
    	
    	case 2:
    		
    		holder.secondCommentPlayButton.startPlayAnimation();
    		adapter.feeds.get(position).getComments().get(1).setRecordStated(2);
    		break;
    		
    	}
    	
    }	
}
