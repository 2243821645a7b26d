/*
 * Caches the two image columns, their like counts and the publisher label used by the picker tile,
 * for one publish row.
 */
package com.welnetix.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 封装ViewHolder中需要的具体内容。
 * 
 * 
 */
final class FeedPublishViewHolder
{

	com.loopj.android.image.SmartImageView leftImage;
	com.loopj.android.image.SmartImageView rightImage;
	TextView leftLikeCount;
	TextView rightLikeCount;
	RelativeLayout leftColumn;
	RelativeLayout rightColumn;
	LinearLayout publisherLayout;

}
