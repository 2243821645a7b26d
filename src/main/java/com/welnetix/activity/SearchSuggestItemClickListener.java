package com.welnetix.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welnetix.R;

final class SearchSuggestItemClickListener implements AdapterView.OnItemClickListener {

	private SearchActivity activity;

	SearchSuggestItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		// The tapped row indexes tabNames; the dropdown then closes and the search reruns as a
		// tap on the search button.
		activity.searchTypeView.setText(activity.tabNames[i]);
		activity.dropdownWindow.dismiss();
		activity.onClick(activity.findViewById(R.id.btn_search));
	}
}
