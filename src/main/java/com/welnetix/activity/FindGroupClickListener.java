/*
 * Opens the content list of a tapped group, passing the Group as a serializable extra under
 * "group" and starting it for a result with request code 1, so the find screen is told when the
 * group screen closes.
 */
package com.welnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welnetix.bean.Group;

final class FindGroupClickListener implements AdapterView.OnItemClickListener {
    private FindActivity activity;

    FindGroupClickListener(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        Group group = (Group) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, GroupContentListActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("group", group);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 1);
    }
}
