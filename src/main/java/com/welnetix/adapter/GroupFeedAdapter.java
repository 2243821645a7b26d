/*
 * Binds a group's feed list into rows showing author, text, nine picture cells, likers and
 * comments, and connects each tappable part to a listener in this package. The listeners hold this
 * adapter and read its package-private fields directly, and each finds its feed by the position
 * captured when the row was bound. Network calls go through feedApi with a per-row Handler.
 * Handlers such as FeedActionHandler and CommentDeleteHandler change the feeds list and call
 * notifyDataSetChanged, which makes getView rebind the visible rows.
 */
package com.welnetix.adapter;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.CommonUtils;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.activity.GroupContentListActivity;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.Comment;
import com.welnetix.bean.GroupFeed;
import com.welnetix.bean.Love;
import com.welnetix.bean.User;
import com.welnetix.ui.UserProfileSpan;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class GroupFeedAdapter extends BaseAdapter {

    /**
     * The logged-in user at construction time. Its uid decides who sees the feed delete link and
     * the comment delete dialog.
     */
    User currentUser;

    /**
     * The hosting screen. Listeners use it for dialogs, for starting activities and for the shared
     * comment box.
     */
    GroupContentListActivity activity;

    /**
     * One API object shared by all rows for delete, like and comment requests.
     */
    GroupApi feedApi;

    /**
     * The caller's list itself, not a copy. Handlers change it in place, and every captured
     * position is an index into it.
     */
    List<GroupFeed> feeds;

    /**
     * The universal-image-loader singleton, used for avatars and feed pictures.
     */
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    public GroupFeedAdapter(GroupContentListActivity activity, List<GroupFeed> feeds) {
        this.activity = activity;
        this.feeds = feeds;
        this.feedApi = new GroupApi();
        this.currentUser = GloabContext.getInstance().getLoginUser();
        this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public final int getCount() {
        return this.feeds.size();
    }

    public final Object getItem(int position) {
        return this.feeds.get(position);
    }

    /**
     * Every row returns id 0.
     */
    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        int i;
        FeedItemViewHolder holder;
        View view;
        // A recycled row's tag already holds its FeedItemViewHolder, so findViewById runs only
        // once per inflated row.
        if (convertView != null) {
            holder = (FeedItemViewHolder) convertView.getTag();
            view = convertView;
        } else {
            view = View.inflate(this.activity, R.layout.layout_group_feed_item, null);
            holder = new FeedItemViewHolder();
            holder.avatarImage = (SmartImageView) view.findViewById(R.id.user_avatar);
            holder.nameText = (TextView) view.findViewById(R.id.tv_username);
            holder.contentText = (TextView) view.findViewById(R.id.tv_content);
            holder.picLayout = (FrameLayout) view.findViewById(R.id.fl_pic);
            holder.picGrid = (GridLayout) view.findViewById(R.id.grid_pic);
            holder.timeText = (TextView) view.findViewById(R.id.tv_publish_time);
            holder.commentIcon = (ImageView) view.findViewById(R.id.iv_comment);
            holder.commentLayout = (LinearLayout) view.findViewById(R.id.display_comment);
            holder.deleteText = (TextView) view.findViewById(R.id.tv_delete_feed);
            view.setTag(holder);
        }
        // A recycled row still shows the previous feed's pictures, delete link and comments. So
        // every optional part is hidden or cleared before binding.
        holder.picLayout.setVisibility(View.GONE);
        holder.deleteText.setVisibility(View.GONE);
        holder.commentLayout.removeAllViews();
        // The grid is expected to hold nine SmartImageView children. All nine are hidden here, and
        // the picture loop shows only as many as the feed has pictures.
        for (i = 0; i < 9; i++) {
            ((SmartImageView) holder.picGrid.getChildAt(i)).setVisibility(View.GONE);
        }
        // One FeedActionHandler, bound to this position, serves both the delete link and the
        // comment icon of this row.
        final Handler actionHandler = new FeedActionHandler(this, position);
        // Only the author sees the delete link. The comparison calls equals on the feed's uid, so
        // that uid must be non-null.
        if (this.feeds.get(position).getUid().equals(this.currentUser.getUid())) {
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.deleteText.setOnClickListener(new FeedDeleteClickListener(this, actionHandler, position));
        }
        this.imageLoader.displayImage(this.feeds.get(position).getFace(), holder.avatarImage);
        holder.avatarImage.setOnClickListener(new GroupFeedAuthorClickListener(this, position));
        holder.nameText.setText(this.feeds.get(position).getUname());
        holder.contentText.setText(this.feeds.get(position).getContent());
        try {
            // Publish time is parsed after appending "000", for example "1500" becomes 1500000,
            // before it is formatted. Any parse or format failure falls back to showing the raw
            // string.
            holder.timeText.setText(CommonUtils.formatTime(Long.parseLong(this.feeds.get(position).getPublish_time() + "000")));
        } catch (Exception e) {
            holder.timeText.setText(this.feeds.get(position).getPublish_time());
        }
        String string;
        // A null path list leaves the picture area hidden. An empty list shows the area with no
        // cells.
        if (this.feeds.get(position).getImg_path() != null) {
            holder.picLayout.setVisibility(View.VISIBLE);
            for (i = 0; i < this.feeds.get(position).getImg_path().size(); i++) {
                SmartImageView imageView = (SmartImageView) holder.picGrid.getChildAt(i);
                imageView.setVisibility(View.VISIBLE);
                string = this.feeds.get(position).getImg_path().get(i);
                this.imageLoader.displayImage(string, imageView);
                // Each cell gets its own index, so a tap opens that exact picture.
                imageView.setOnClickListener(new FeedImageClickListener(this, position, i));
            }
        }
        ArrayList<Love> love = this.feeds.get(position).getLove();
        // Likers become one extra line, added before any comment and drawn with a like icon. A
        // non-null but empty list still adds the line, with no names and no links.
        if (love != null) {
            View likeView = View.inflate(this.activity, R.layout.layout_group_feed_comment, null);
            TextView textView = (TextView) likeView.findViewById(R.id.tv_group_feed_comment);
            StringBuffer likeName = new StringBuffer();
            StringBuffer likeUid = new StringBuffer();
            for (int j = 0; j < love.size(); j++) {
                // The two buffers are built in step: each name is followed by a full-width comma
                // and a space, and each uid by a space. Uids contain no spaces, so the i-th space
                // ends the i-th uid; a name may hold spaces, so it ends at its comma and space.
                likeName.append(love.get(j).getName() + "\uff0c ");
                likeUid.append(love.get(j).getUid() + " ");
            }
            Spannable likes = new SpannableString(likeName);
            // startIndex walks likeName and uidStartIndex walks likeUid, and both begin at the
            // first entry.
            int startIndex = 0;
            int uidStartIndex = 0;
            // Each liker's name becomes a link to the matching uid from the parallel buffer
            while (likeUid.indexOf(" ", uidStartIndex) != -1) {
                int index = likeName.indexOf("\uff0c ", startIndex) + 1;
                int uidIndex = likeUid.indexOf(" ", uidStartIndex);
                // For names "A","B" and uids "1","2" the buffers are "A， B， " and "1 2 ". The
                // spans are [0,2) linked to uid 1 and [3,5) linked to uid 2, so each link includes
                // its comma.
                likes.setSpan(new UserProfileSpan(likeUid.substring(uidStartIndex, uidIndex)), startIndex, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Moving one past index skips the space after the comma, so the next span starts
                // exactly at the next name.
                startIndex = index + 1;
                uidStartIndex = uidIndex + 1;
            }
            textView.setText(likes);
            textView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.friendactivity_likeicon), null, null, null);
            // Needed so the clickable spans in the text receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.commentLayout.addView(likeView);
        }
        // Comments are the feed's own LinkedList, so a removal by CommentDeleteHandler changes the
        // feed itself.
        LinkedList<Comment> comments = this.feeds.get(position).getComment();
        if (comments != null) {
            for (i = 0; i < comments.size(); i++) {
                // Each comment gets its own CommentDeleteHandler holding index i of this same
                // list.
                Handler deleteHandler = new CommentDeleteHandler(this, comments, i);
                View commentView = View.inflate(this.activity, R.layout.layout_group_feed_comment, null);
                TextView replyText = (TextView) commentView.findViewById(R.id.tv_group_feed_comment);
                int end;
                Spannable replyContent;
                // A to_comment_id of "0" selects the plain "name:content" form. Any other value
                // selects the reply form "name回复toname:content".
                if (comments.get(i).getTo_comment_id().equals("0")) {
                    string = comments.get(i).getUname() + ":" + comments.get(i).getContent();
                    replyContent = new SpannableString(string);
                    // The name span covers [0, end). For commenter "Ann" and content "hi", the
                    // text is "Ann:hi" and characters 0 to 2 are linked and bold.
                    end = comments.get(i).getUname().length();
                    replyContent.setSpan(new UserProfileSpan(comments.get(i).getUid()), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    replyContent.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    replyText.setText(replyContent);
                } else {
                    string = comments.get(i).getUname() + "回复" + comments.get(i).getToname() + ":" + comments.get(i).getContent();
                    replyContent = new SpannableString(string);
                    end = comments.get(i).getUname().length();
                    replyContent.setSpan(new UserProfileSpan(comments.get(i).getUid()), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The two characters of 回复 are skipped, so the target span runs from end + 2
                    // for the length of toname. For "Ann" replying to "Bo", the text is
                    // "Ann回复Bo:…" and the spans are [0,3) and [5,7).
                    replyContent.setSpan(new UserProfileSpan(comments.get(i).getTo_uid()), end + 2, (comments.get(i).getUname().length() + 2) + comments.get(i).getToname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    replyContent.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    replyContent.setSpan(new StyleSpan(Typeface.BOLD), end + 2, (comments.get(i).getUname().length() + 2) + comments.get(i).getToname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    replyText.setText(replyContent);
                }
                // A tap on the comment text goes to CommentClickListener with this row's feed
                // position and comment index.
                replyText.setOnClickListener(new CommentClickListener(this, comments, i, position, deleteHandler));
                replyText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.commentLayout.addView(commentView);
            }
        }
        // The comment icon opens the like/comment menu and shares actionHandler with the delete
        // link.
        holder.commentIcon.setOnClickListener(new FeedActionClickListener(this, position, actionHandler));
        return view;
    }

}
