/*
 * Maps a tapped item in the category list to a category code and shows that category's name on the
 * contribute button.
 */
package com.welnetix.activity;

import android.content.DialogInterface;

final class EditFeedDaySelectListener implements
    android.content.DialogInterface.OnClickListener {
    private EditFeedActivity activity;

    EditFeedDaySelectListener(EditFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Codes are the item index plus four: item 0 gives "4", item 2 gives "6".
        activity.mCategory = String.valueOf(which + 4);
        // mCategories needs an entry for every item index.
        activity.mContributButton.setText(activity.mCategories[which]);
    }

}
