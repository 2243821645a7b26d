/*
 * Shows story categories in a grid, with each cell a text label that carries the category's icon
 * above its name. Each cell is inflated fresh on every call. getItem returns null and ids are 0,
 * so callers look categories up in their own list by position.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnetix.R;
import com.welnetix.bean.StoryCategory;

import java.util.List;

public final class StoryCategoryAdapter extends BaseAdapter {


    public StoryCategoryAdapter(Context context, List<StoryCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public final int getCount() {
        return categories.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns null for every index; use the category list passed in to find the item.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {

        // The passed-in view is ignored, and a new cell is inflated each time.
        View layoutView = View.inflate(context,R.layout.layout_story_gridview_item,null);
        TextView txt = (TextView) layoutView.findViewById(R.id.tv_story);
        // The icon goes in the top slot and keeps its intrinsic size, so it sits above the name.
        txt.setCompoundDrawablesWithIntrinsicBounds(null,categories.get(i).getIcon(),null,null);
        txt.setText(categories.get(i).getStoryName());

        return layoutView;
    }

    private List<StoryCategory> categories;
    private Context context;
}
