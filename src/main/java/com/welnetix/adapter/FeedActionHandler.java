/*
 * Applies the results of feed actions to one feed row. A delete_feed message removes the feed at
 * the captured position. An add_love message carries the new is_love string and updates the feed's
 * list of likers. Both cases end by redrawing the adapter, and other codes are ignored.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.os.Message;

import com.welnetix.R;
import com.welnetix.bean.Love;

import java.util.ArrayList;

final class FeedActionHandler extends Handler {

    private final int position;

    private GroupFeedAdapter adapter;

    FeedActionHandler(GroupFeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        ArrayList<Love> loves;
        Love love;
        switch (msg.what) {
            case R.string.delete_feed:
                this.adapter.feeds.remove(this.position);
                this.adapter.notifyDataSetChanged();
                return;
            case R.string.add_love:
                // msg.obj is cast to a String and compared at once, so it has to be a non-null
                // String.
                String is_love = (String) msg.obj;
                int i;
                // On "1" the current user is appended as a Love with their name and uid. If the
                // feed has no list yet, a new one is created.
                if (is_love.equals("1")) {
                    love = new Love();
                    love.setName(this.adapter.currentUser.getUname());
                    love.setUid(this.adapter.currentUser.getUid());
                    if (this.adapter.feeds.get(this.position).getLove() != null) {
                        this.adapter.feeds.get(this.position).getLove().add(love);
                    } else {
                        loves = new ArrayList();
                        loves.add(love);
                        this.adapter.feeds.get(this.position).setLove(loves);
                    }
                } else {
                    this.adapter.feeds.get(this.position).setIs_love("1");
                    loves = this.adapter.feeds.get(this.position).getLove();
                    // Otherwise every Love with the current user's uid is removed. i steps back
                    // after each removal so the element that slides into slot i is still checked.
                    // For uids [a, me, me, b], the loop removes at index 1 twice and ends with [a,
                    // b].
                    i = 0;
                    while (i < loves.size()) {
                        if (loves.get(i).getUid().equals(this.adapter.currentUser.getUid())) {
                            loves.remove(i);
                            i--;
                        }
                        i++;
                    }
                }
                // The flag ends up as the received value, which FeedActionClickListener reads to
                // pick the next menu label.
                this.adapter.feeds.get(this.position).setIs_love(is_love);
                this.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
