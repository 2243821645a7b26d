// Stand-in for com.gridlayout.GridLayout, a GridLayout backport that no registry serves: the framework's
// android.widget.GridLayout under the name the app's layouts and FeedItemViewHolder use.
package com.gridlayout;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayout extends android.widget.GridLayout {

	public GridLayout(Context context) {
		super(context);
	}

	public GridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
