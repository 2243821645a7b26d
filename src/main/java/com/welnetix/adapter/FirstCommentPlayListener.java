/*
 * Plays, pauses or resumes the first comment's audio, whose url is the comment's content field, on
 * the adapter's shared player, choosing between them by the same rules as FeedAdapter.playVoice.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.view.View;

import com.welnetix.CachedAudioPlayer;

final class FirstCommentPlayListener implements View.OnClickListener{
	  private FeedAdapter adapter;
	  private final int position;
	  private final Handler handler;
	 
	 
	  FirstCommentPlayListener(FeedAdapter adapter,int position,Handler handler)
	  {
		  this.adapter = adapter;
		  this.position = position;
		  this.handler = handler;
	  }

	@Override
	public final void onClick(View arg0) {

		// The url is read at click time, so it follows whatever feed is now at this position.
		CachedAudioPlayer commentPlayer = new CachedAudioPlayer(adapter.feeds.get(position).getComments().get(0).getContent());
		commentPlayer.setStateListener(new PlayStatusForwarder(adapter,handler));
         if(adapter.player == null){
        	 adapter.player = commentPlayer;
         }
         //如果url相同
         if(adapter.player.getUrl().equals(commentPlayer.getUrl())){
        	 if(adapter.player.isPlaying()){
        		 adapter.player.pausePlayback();
        	 }
        	 else if(adapter.player.isPaused()){
        		 adapter.player.resumePlayback();
        	 }
        	 else{
        		 adapter.player.playOrDownload();
        	 }
         }else{
        	 // A different clip was current: it is stopped, this one becomes current and starts,
        	 // and its forwarder posts to this row's FirstCommentHandler.
        	 adapter.player.stopAndCancel();
     		 adapter.player = commentPlayer;
     		 adapter.player.playOrDownload();
     	 }
	}

}
