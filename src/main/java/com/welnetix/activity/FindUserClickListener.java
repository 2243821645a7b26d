/*
 * Opens the profile of a tapped user, putting the user's uid under "uid" and starting the profile
 * screen for a result with request code 2.
 */
package com.welnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welnetix.bean.User;

final class FindUserClickListener implements AdapterView.OnItemClickListener {
    private FindActivity activity;

    FindUserClickListener(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        User user = (User) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, ProfileActivity.class);
        Bundle b = new Bundle();
        // putSerializable takes the uid whatever its type, as long as it is Serializable; the
        // receiver has to read it back with the same type.
        b.putSerializable("uid", user.getUid());
        intent.putExtras(b);
        // Request 2: FindActivity reads request 1 as a group result.
        activity.startActivityForResult(intent,
                2);
    }
}
