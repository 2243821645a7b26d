/*
 * Applies results to the feed header on the thread of the looper it was built with. Play-state
 * codes 2, 1 and 4 drive the header button and the Feed's record state. Code 25 updates the play
 * count and code 24 applies a like result, in both cases writing to the Feed, the visible TextView
 * and localStore, keyed by feed id. When a like is set and the "close_love_sync" preference is
 * off, it also starts a share service for each account token the login user holds.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.welnetix.GloabContext;
import com.welnetix.service.AddQzoneShareService;
import com.welnetix.service.SendQQWeiBoService;
import com.welnetix.service.SendWeiBoService;

import java.io.File;

final class FeedHandler extends Handler {
    private final TextView loveView;
    private final TextView playCountView;
    private FeedDetailAdapter adapter;

    FeedHandler(FeedDetailAdapter adapter, final TextView love_view, final TextView play_count_view) {
        this.adapter = adapter;
        this.loveView = love_view;
        this.playCountView = play_count_view;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2: {
                adapter.recordButton.startPlayAnimation();
                this.adapter.feed.setRecordStated(2);
                break;
            }
            case 1: {
                this.adapter.feed.setRecordStated(3);
                this.adapter.recordButton.showIdle();
                break;
            }
            case 4: {
                this.adapter.feed.setRecordStated(1);
                this.adapter.recordButton.showLoading();
                break;
            }
            // msg.obj must be a String count. It goes to the Feed, to the label with its suffix,
            // and to localStore.
            case 25: {
                this.adapter.feed.setPlay_count((String)msg.obj);
                this.playCountView.setText(msg.obj + "次播放");
                this.adapter.localStore.setPlayCount((String)msg.obj, this.adapter.feed.getFeedid());
                break;
            }
            case 24: {
                // arg1 carries the new like count and obj holds a Boolean for liked or not. An obj
                // that is not a Boolean fails when it is unboxed.
                this.adapter.feed.setLove_count(String.valueOf(msg.arg1));
                loveView.setText(String.valueOf(msg.arg1));
                if ((boolean)msg.obj) {
                    this.adapter.localStore.setIsLove("1", this.adapter.feed.getFeedid());
                    this.adapter.localStore.setLoveCount(String.valueOf(msg.arg1), this.adapter.feed.getFeedid());
                    loveView.setSelected(true);
                    this.loveView.setTextColor(Color.parseColor("#ffffff"));
                    // The preference defaults to false, so syncing stays on unless it has been
                    // turned off.
                    if (!adapter.prefs.getBoolean("close_love_sync", false)) {
                        // The name comes from the current GloabContext login user, while the
                        // tokens below come from the user the adapter captured when it was built.
                        String content = "我太喜欢" + adapter.feed.getUname() + "宝宝的这段声音了，中国好童音啊！快来听听吧，搜索“" + GloabContext.getInstance().getLoginUser().getUname() + "”关注我！http://share.example/app";
                        if (adapter.loginUser.getSina_accesstoken() != null) {
                            Intent weibo_service = new Intent(adapter.context, SendWeiBoService.class);
                            // The thumbnail is looked up by URL in the image loader's disk cache
                            // and passed as a File extra.
                            File image = adapter.imageLoader.getDiskCache().get(adapter.feed.getThumb_path());
                            weibo_service.putExtra("access_token", adapter.loginUser.getSina_accesstoken());
                            weibo_service.putExtra("status", content);
                            weibo_service.putExtra("pic", image);
                            adapter.context.startService(weibo_service);
                        }
                        // A non-null getQq_accesstoken starts two services from one intent.
                        if (adapter.loginUser.getQq_accesstoken() != null) {
                            Intent qq_weibo_service = new Intent(adapter.context, SendQQWeiBoService.class);
                            File image = adapter.imageLoader.getDiskCache().get(adapter.feed.getThumb_path());
                            qq_weibo_service.putExtra("access_token", adapter.loginUser.getQq_accesstoken());
                            qq_weibo_service.putExtra("openid", adapter.loginUser.getQq_uid());
                            qq_weibo_service.putExtra("pic", image);
                            qq_weibo_service.putExtra("content", content);
                            adapter.context.startService(qq_weibo_service);

                            /* add shared to qzone*/
                            qq_weibo_service.putExtra("images", adapter.feed.getThumb_path());
                            // Because the same intent is reused, the AddQzoneShareService start
                            // carries access_token, openid, pic and content as well as the added
                            // "images" URL.
                            qq_weibo_service.setClass(adapter.context, AddQzoneShareService.class);
                            adapter.context.startService(qq_weibo_service);
                        }
                    }
                } else {
                    // Unliking only restores the view and updates the store; nothing is shared.
                    loveView.setSelected(false);
                    this.loveView.setTextColor(Color.parseColor("#CA0800"));
                    this.adapter.localStore.setIsLove("0", this.adapter.feed.getFeedid());
                    this.adapter.localStore.setLoveCount(String.valueOf(msg.arg1), this.adapter.feed.getFeedid());
                }
                break;
            }
        }
    }
}
