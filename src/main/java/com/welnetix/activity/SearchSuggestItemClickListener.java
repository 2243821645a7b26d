package com.welnetix.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchSuggestItemClickListener implements AdapterView.OnItemClickListener {

	private SearchActivity activity;

	SearchSuggestItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		// The tapped row indexes tabNames; the dropdown then closes and the search reruns with a
		// null argument.
		activity.searchTypeView.setText(activity.tabNames[i]);
		activity.dropdownWindow.dismiss();
		activity.searchContent(null);
	}
}
