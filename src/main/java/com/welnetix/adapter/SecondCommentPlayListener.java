/*
 * Plays, pauses or resumes the second comment's audio on the shared player, taking the url from
 * comment 1's content and following the same toggle rules as FirstCommentPlayListener.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.view.View;

import com.welnetix.CachedAudioPlayer;

final class SecondCommentPlayListener implements View.OnClickListener{
    private FeedAdapter adapter;
    private final int position;
    private final Handler handler;
    
      SecondCommentPlayListener(FeedAdapter adapter,int position,Handler handler)
	  {
		  this.adapter = adapter;
		  this.position = position;
		  this.handler = handler;
	  }


	@Override
	public  final void onClick(View v) {
		
		CachedAudioPlayer commentPlayer = new CachedAudioPlayer(adapter.feeds.get(position).getComments().get(1).getContent());
		commentPlayer.setStateListener(new PlayStatusForwarder(adapter,handler));
         // With no player yet, this one becomes current and, since it matches its own url, starts
         // playing.
         if(adapter.player == null){
        	 adapter.player = commentPlayer;
         }
         // Same url: the current player is toggled and the new player built above is dropped.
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
        	 // Other url: the current clip is stopped before this one replaces it.
        	 adapter.player.stopAndCancel();
     		 adapter.player = commentPlayer;
     		 adapter.player.playOrDownload();
     	 }
	}

}
