/*
 * Backs a list whose row 0 is a header for one feed and whose remaining rows show that feed's
 * comments in order, with row n showing comments.get(n - 1). The header holds a square thumbnail,
 * the description, author details, a play button, topic tags and a like toggle. The listeners and
 * handlers in this package reach back into these package-visible fields. Header playback, play
 * counts and likes all go through one FeedHandler, which updates the views, the Feed and
 * localStore. All rows share one player field, so only one clip plays at a time.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.local.store.db.FeedStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.loopj.android.image.SmartImageView;
import com.welnetix.CachedAudioPlayer;
import com.welnetix.CommonUtils;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.Feed;
import com.welnetix.bean.FeedComment;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.Topic;
import com.welnetix.ui.RecordPlayButton;
import com.welnetix.ui.TopicClickableSpan;

import java.util.LinkedList;

public final class FeedDetailAdapter extends BaseAdapter
{

    final Context context;
    final ApiClient feedActions;
    final FeedStore localStore;
    ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    final Feed feed;
    /**
     * This is the caller's list itself, not a copy, so later getView calls and clicks see any
     * changes made to it.
     */
    final LinkedList<FeedComment> comments;
    /**
     * Set each time the header row is bound, and driven by FeedHandler through this reference. It
     * is null until row 0 has been shown once.
     */
    RecordPlayButton recordButton;
    private final WindowManager windowManager;
    /**
     * Read once in the constructor; the header thumbnail is sized to it as a square.
     */
    private final int screenWidth;
    /**
     * One player shared by the header and every comment row. It is null until the first play click
     * and is replaced whenever a different URL is played.
     */
    CachedAudioPlayer player;
    SharedPreferences prefs;
    /**
     * Captured once at construction; FeedHandler reads its account tokens when a like is synced.
     */
    LoginUser loginUser;

    public FeedDetailAdapter(final Context context, final LinkedList<FeedComment> comments, final Feed feed)
    {
        this.context = context;
        this.comments = comments;
        this.feed = feed;
        this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = windowManager.getDefaultDisplay().getWidth();
        this.feedActions = new ApiClient(context);
        // FeedHandler writes like and play-count changes through localStore, keyed by feed id.
        this.localStore = new FeedStore(this.context);
        this.imageLoader = ImageLoader.getInstance();
        // Avatars are cached in memory and on disk and drawn with rounded corners of radius 10.
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(10)).build();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        loginUser = GloabContext.getInstance().getLoginUser();
    }

    /**
     * Returns the shared player, or null if nothing has been played yet.
     */
    public final CachedAudioPlayer getPlayer()
    {
        return this.player;
    }

    @Override
    public final int getCount()
    {
        // Adds one row for the header; for example, 3 comments give 4 rows.
        return this.comments.size() + 1;
    }

    @Override
    public final Object getItem(final int pos)
    {
        // Row 0 is the header and has no item, so it returns null; row n maps to comments.get(n -
        // 1).
        if (pos > 0)
            return this.comments.get(pos - 1);
        return null;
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
        View view = null;
        if (pos == 0)
        {
            final View header_view = view = View.inflate(this.context, R.layout.layout_comment_header, null);
            final SmartImageView thumb_image = (SmartImageView)header_view.findViewById(R.id.iv_feed_content);
            thumb_image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Width and height are both screenWidth, so FIT_XY stretches the thumbnail into a
            // full-width square.
            thumb_image.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));
            thumb_image.setImageUrl(feed.getThumb_path());
            SmartImageView description_author_avatar = (SmartImageView)header_view.findViewById(R.id.iv_feed_description_author_avatar);
            TextView description_view = (TextView)header_view.findViewById(R.id.tv_feed_description_content);
            RelativeLayout description_layout = (RelativeLayout)header_view.findViewById(R.id.rl_feed_description);
            // TextUtils.isEmpty is also true for null, so a missing or empty description hides the
            // whole description block.
            if (!TextUtils.isEmpty(feed.getDescription())) {
                imageLoader.displayImage(feed.getAvatar(), description_author_avatar, displayOptions);
                description_view.setText(feed.getDescription());
            } else {
                description_layout.setVisibility(View.GONE);
            }
            thumb_image.setOnClickListener(new ThumbClickListener(this));
            final TextView love_view = (TextView)header_view.findViewById(R.id.feed_like);
            SmartImageView author_avatar = (SmartImageView)header_view.findViewById(R.id.iv_feed_author_avatar);
            imageLoader.displayImage(feed.getAvatar(), author_avatar, displayOptions);
            author_avatar.setOnClickListener(new AuthorClickListener(this));
            // Stored on the adapter so FeedHandler can update this button when play messages
            // arrive.
            recordButton = (RecordPlayButton)header_view.findViewById(R.id.btn_feed_play);
            // Below, the publish time gets "000" appended before parsing, which multiplies it by
            // 1000; for example, "12" becomes 12000. A null value turns into "null000", and
            // parseLong then throws NumberFormatException.
            recordButton.setTimeText(CommonUtils.formatDuration(this.feed.getDuration()));
            ((TextView)header_view.findViewById(R.id.tv_feed_author_name)).setText(feed.getUname());
            ((TextView)header_view.findViewById(R.id.tv_feed_publish_time)).setText(CommonUtils.formatTime(Long.parseLong(feed.getPublish_time()+"000")));
            final TextView play_count_view = (TextView)header_view.findViewById(R.id.tv_feed_play_count);
            // FeedHandler replaces this text, keeping the same suffix, when message 25 arrives.
            play_count_view.setText(feed.getPlay_count()+"次播放");

            LinearLayout topic_container = (LinearLayout)header_view.findViewById(R.id.ll_topic_container);
            // With null topics the container keeps its layout's visibility and no tag text is set.
            if (this.feed.getTopics() != null) {
                topic_container.setVisibility(View.VISIBLE);
                final StringBuilder titlebuilder = new StringBuilder();
                final StringBuilder topicbuilder = new StringBuilder();
                for (final Topic topic : this.feed.getTopics()) {
                    // Names and ids are built in step, "#name# " and "id ". For example, topics
                    // (7, a) and (9, b) give "#a# #b# " and "7 9 ".
                    titlebuilder.append("#" + topic.getName() + "# ");
                    topicbuilder.append(topic.getId() + " ");
                }
                // make each "#name#" tag clickable, pairing it with the topic id at the same index
                final SpannableString msp = new SpannableString(titlebuilder);
                int findStartIndex = 0;
                int topicStartIndex = 0;
                // Ids contain no spaces, so each id's space counts one topic. A name may hold
                // spaces, so its tag ends at the first "# " after its start.
                while (topicbuilder.indexOf(" ", topicStartIndex) != -1) {
                    // For "#a# #b# ", indexOf("# ", 0) is 2, so the end is 3 and the name is
                    // "#a#". The next search starts at 4 and gives "#b#", ending at 7. The id side
                    // yields "7" and then "9" in the same way.
                    final int titleEndIndex = titlebuilder.indexOf("# ", findStartIndex) + 1;
                    final int topicEndIndex = topicbuilder.indexOf(" ", topicStartIndex);
                    final String topic_id = topicbuilder.substring(topicStartIndex, topicEndIndex);
                    final String topic_name = titlebuilder.substring(findStartIndex, titleEndIndex);
                    // The span covers "#name#" but not the trailing space.
                    msp.setSpan(new TopicClickableSpan(topic_id, topic_name), findStartIndex, titleEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Steps past the separating space on both sides, so the next pass starts at
                    // the next "#" and at the next id.
                    findStartIndex = titleEndIndex + 1;
                    topicStartIndex = topicEndIndex + 1;
                }
                final TextView topic_view = (TextView)header_view.findViewById(R.id.tv_topic);
                topic_view.setText(msp);
                // Without LinkMovementMethod the clickable spans would not receive taps.
                topic_view.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // With a null like flag the view keeps its layout's selection and color. A value of
            // "1" selects it with white text, and any other value unselects it.
            if (feed.getIsLove() != null) {
                if (feed.getIsLove().equals("1"))
                {
                    love_view.setSelected(true);
                    love_view.setTextColor(Color.parseColor("#ffffff"));
                }
                else
                {
                    love_view.setSelected(false);
                    love_view.setTextColor(Color.parseColor("#CA0800"));
                }
            }

            // getLove_count returns a String, which is shown as it is.
            love_view.setText(feed.getLove_count());

            // set listeners to header view
            final FeedHandler feed_handler = new FeedHandler(this, love_view, play_count_view);

            // The same FeedHandler serves the play button and the like toggle, so play states, the
            // play count and like results all update this header's views.
            recordButton.setOnClickListener(new RecordClickListener(this, feed_handler));

            love_view.setOnClickListener(new LoveClickListener(this, love_view, feed_handler));

        }
        else
        {
            view = View.inflate(this.context, R.layout.layout_comment_item, null);
            final CommentViewHolder holder = new CommentViewHolder();
            holder.recordLayout = (RelativeLayout)view.findViewById(R.id.rl_record_comment);
            holder.textLayout = (LinearLayout)view.findViewById(R.id.ll_text_comment);
            holder.recordAvatar = (SmartImageView)view.findViewById(R.id.iv_record_comment_author_avatar);
            // Both avatar listeners are set whatever the comment type. Each keeps pos, the row
            // index, and subtracts one itself.
            holder.recordAvatar.setOnClickListener(new CommentAvatarClickListener(this, pos));
            holder.textAvatar = (SmartImageView)view.findViewById(R.id.iv_text_comment_author_avatar);
            holder.textAvatar.setOnClickListener(new TextCommentAvatarClickListener(this, pos));
            holder.recordPlayButton = (RecordPlayButton)view.findViewById(R.id.btn_record_comment_play);
            holder.recordAuthorName = (TextView)view.findViewById(R.id.tv_record_comment_author_name);
            holder.recordPublishTime = (TextView)view.findViewById(R.id.tv_record_comment_publish_time);
            holder.textAuthorName = (TextView)view.findViewById(R.id.tv_text_comment_author_name);
            holder.textPublishTime = (TextView)view.findViewById(R.id.tv_text_comment_publish_time);

            // Both layouts start hidden and one is shown according to the type. A type other than
            // "2" or "1" leaves both hidden.
            holder.recordLayout.setVisibility(View.GONE);
            holder.textLayout.setVisibility(View.GONE);

            // getType must not return null, since equals is called on its result.
            final String comment_type = comments.get(pos -1).getType();
            if (comment_type.equals("2"))
            {
                holder.recordLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(comments.get(pos -1).getAvatar(), holder.recordAvatar, displayOptions);
                holder.recordAuthorName.setText(comments.get(pos -1).getUname());
                holder.recordPublishTime.setText(CommonUtils.formatTime(Long.parseLong(comments.get(pos -1).getTime() + "000")));
                // Shows the raw duration followed by two apostrophes.
                holder.recordPlayButton.setTimeText(comments.get(pos -1).getDuration()+"''");

                // Each row gets its own handler holding this holder and pos, so player messages
                // update this row's button and this comment.
                final CommentPlayHandler play_handler = new CommentPlayHandler(this, holder, pos);
                holder.recordPlayButton.setOnClickListener(new CommentPlayClickListener(this, pos, play_handler));
            }
            else if (comment_type.equals("1"))
            {
                holder.textLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(comments.get(pos - 1).getAvatar(), holder.textAvatar, displayOptions);
                // Text comments show "name:content" in a single TextView.
                holder.textAuthorName.setText(comments.get(pos - 1).getUname() + ":" + comments.get(pos - 1).getContent());
                holder.textPublishTime.setText(CommonUtils.formatTime(Long.parseLong(comments.get(pos -1).getTime() + "000")));
            }
        }
        return view;
    }

    public final boolean isNetworkAvailable()
    {
        final ConnectivityManager cm = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network; otherwise it reports whether the active
        // network is available.
        return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo().isAvailable() : false;
    }
}
