/*
 * Shows a list of DayTopic entries in which row 0 is a large header built from the first topic and
 * each later row is a compact item for its own topic. The header holds a full-width square
 * picture, the picture total and a button that opens that topic. Item rows reuse recycled views
 * through a TopicViewHolder tag. Unlike FeedDetailAdapter, the header is itself a topic, so row n
 * always shows topics.get(n).
 */
package com.welnetix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.bean.DayTopic;

import java.util.List;

public final class TopicListAdapter extends BaseAdapter
{

    final List<DayTopic> topics;
    final Activity activity;
    private final WindowManager windowManager;
    private final int screenWidth;
    /**
     * Rebound each time the header is built, so only the last header's button is kept.
     */
    private Button topicButton;

    public TopicListAdapter(Activity activity, List<DayTopic> topics) {
        this.activity = activity;
        this.topics = topics;
        this.windowManager = (WindowManager)this.activity.getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    @Override
    public final int getCount()
    {
        // There is no extra header row; the first topic is the header.
        return this.topics.size();
    }

    @Override
    public final Object getItem(final int pos)
    {
        return this.topics.get(pos);
    }

    @Override
    public final long getItemId(final int pos)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(final int pos, final View convert_view, final ViewGroup parent)
    {
        View item_view = convert_view;
        // Row 0 always inflates a new header and ignores any recycled view.
        if (pos == 0) {
            item_view = View.inflate(this.activity, R.layout.layout_topic_list_header, null);
            final SmartImageView thumb_image = (SmartImageView)item_view.findViewById(R.id.topic_image);
            // Width and height both equal the screen width, giving a full-width square. The header
            // uses getPic while item rows use getSmall_pic.
            thumb_image.setLayoutParams(new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth));
            thumb_image.setImageUrl(topics.get(pos).getPic());
            ((TextView)item_view.findViewById(R.id.topic_num)).setText("一共" + (topics.get(pos).getTotal()) + "张图片");
            topicButton = (Button) item_view.findViewById(R.id.topic_btn);
            topicButton.setOnClickListener(new TopicClickListener(TopicListAdapter.this, pos));
        } else {
            TopicViewHolder holder = null;
            // Only a recycled LinearLayout is taken to carry a TopicViewHolder tag. A null or any
            // other view leads to a new inflate, with the new holder stored as its tag.
            if (convert_view != null && (convert_view instanceof LinearLayout)) {
                holder = (TopicViewHolder)convert_view.getTag();
            } else {
                holder = new TopicViewHolder();
                item_view = View.inflate(this.activity, R.layout.layout_topic_list_item, null);
                holder.topicImage = (SmartImageView) item_view.findViewById(R.id.topic_image);
                holder.topicNum = (TextView) item_view.findViewById(R.id.topic_num);
                item_view.setTag(holder);
            }
            // Both fields are set on every bind, so a recycled row never keeps the previous
            // topic's picture URL or total.
            holder.topicImage.setImageUrl(topics.get(pos).getSmall_pic());
            holder.topicNum.setText("一共" + (topics.get(pos).getTotal()) + "张图片");
        }
        return item_view;
    }
}
