/*
 * Opens the detail screen for a tapped feed on the find screen, passing the whole Feed object as a
 * serializable extra under "feed".
 */
package com.welnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welnetix.bean.Feed;

final class FindFeedClickListener implements AdapterView.OnItemClickListener {
    private FindActivity activity;

    FindFeedClickListener(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Feed feed = (Feed) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, FeedDetialActivity.class);
        Bundle b = new Bundle();
        // Feed has to implement Serializable for this extra to be stored.
        b.putSerializable("feed", feed);
        intent.putExtras(b);
        activity.startActivity(intent);
    }
}
