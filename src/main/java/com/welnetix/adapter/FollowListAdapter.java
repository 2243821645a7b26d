package com.welnetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.User;
import com.welnetix.service.AddQzoneShareService;
import com.welnetix.service.SendQQWeiBoService;
import com.welnetix.service.SendWeiBoService;

import java.io.File;
import java.util.List;

/**
 * Lists users with an avatar, a name and a follow-state icon. Avatars load through the universal
 * image loader. On each bind the row gets a new FollowStateHandler and a new FollowButtonListener,
 * both tied to its holder and position. The listener asks ApiClient to change following. The
 * handler sets the new icon and calls shareFollow. shareFollow starts background services that
 * post a notice to the linked Sina and QQ accounts, unless the close_follow_sync preference is
 * true.
 */
public final class FollowListAdapter extends BaseAdapter {

	 public FollowListAdapter(List<User> users ,Context context) {
		  this.users = users;
          this.context = context;
          // Created once per adapter and reached by FollowButtonListener through the
          // package-visible field.
          this.apiClient = new ApiClient(context);
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Images are cached in memory and on disk and are drawn with corners rounded to a radius
        // of 15.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(15)).build();

         // Read by shareFollow for the close_follow_sync switch.
         preferences = PreferenceManager.getDefaultSharedPreferences(context);
	 }

    // Posts a follow notice to the linked Sina and QQ accounts unless syncing is turned off.
    void shareFollow(String name) {
        // The default of false means sharing happens unless the preference has been set to true.
        if(!preferences.getBoolean("close_follow_sync",false)){
            LoginUser loginUser = GloabContext.getInstance().getLoginUser();
            String content = "我刚在 #妈妈听# 关注了"+name+"，求大家也来关注一下我吧（昵称："+loginUser.getUname()+"）！http://t.cn/8DDLq4I #求关注#";
            // The Sina and QQ checks are independent, so a user linked to both gets both posts.
            if(loginUser.getSina_accesstoken()!=null){
                Intent intent = new Intent(context, SendWeiBoService.class);
                File f = (imageLoader.getDiskCache().get("http://share.example/poster.jpg"));
                intent.putExtra("access_token", loginUser.getSina_accesstoken());
                intent.putExtra("status", content);
                intent.putExtra("pic",f);
                context.startService(intent);
            }
            // The same intent is started twice. First it goes to SendQQWeiBoService. Then it gets
            // the images extra, is switched to AddQzoneShareService and is started again, so the
            // Qzone share also carries every QQ extra set above.
            if(loginUser.getQq_accesstoken()!=null){
                Intent intent = new Intent(context, SendQQWeiBoService.class);
                File f = (imageLoader.getDiskCache().get("http://share.example/poster.jpg"));
                intent.putExtra("access_token", loginUser.getQq_accesstoken());
                intent.putExtra("openid", loginUser.getQq_uid());
                intent.putExtra("pic",f);
                intent.putExtra("content",content);
                context.startService(intent);
                intent.putExtra("images",  "http://share.example/poster.jpg");
                intent.setClass(context, AddQzoneShareService.class);
                context.startService(intent);
            }
        }
    }

	 @Override
	 public final int getCount() {
		   return users.size();
	 }

	 @Override
	 public final Object getItem(int index) {
	   return users.get(index);
	 }

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView,ViewGroup parent) {

        // Reused rows carry their holder in the view tag, so views are looked up only when a row
        // is first inflated.
        GroupMemberViewHolder holder;
        if(convertView != null){
            holder = (GroupMemberViewHolder) convertView.getTag();
        }else{
            convertView = View.inflate(context, R.layout.layout_follow_item, null);
            holder = new GroupMemberViewHolder();
            holder.avatar = (SmartImageView) convertView.findViewById(R.id.iv_user_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_follow);
            convertView.setTag(holder);
        }
        // Clears the reused row's old avatar so it does not show while the new image loads.
        holder.avatar.setImage(null);

        final FollowStateHandler handler = new FollowStateHandler(this,holder,position);

        User user = users.get(position);
        int state = user.getFriendshipState();
        // States 4 and 2 get their own icons, and any other state except 1 gets the follow icon.
        // State 1 (the user oneself) shows no icon, as a new row does, whatever the reused row had.
        if(state == 4){
            holder.deleteButton.setImageResource(R.drawable.refollow_icon);
        }else if(state == 2){
            holder.deleteButton.setImageResource(R.drawable.unfollow_icon);
        }else if(state != 1){
            // For example, a state of 0 or 3 ends up here.
            holder.deleteButton.setImageResource(R.drawable.follow_icon);
        }else{
            holder.deleteButton.setImageDrawable(null);
        }
        imageLoader.displayImage(users.get(position).getAvatar(), holder.avatar, displayOptions);
		holder.name.setText(users.get(position).getUname());
		// A new listener is set on each bind and replaces the one from the row's previous
		// position.
		holder.deleteButton.setOnClickListener(new FollowButtonListener(this,position,handler));
		return convertView;
	}
	

	/**
	 * The fields without private are package-visible for FollowButtonListener and
	 * FollowStateHandler.
	 */
	final List<User> users;
     final Context context;
     final ApiClient apiClient;
    com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    SharedPreferences preferences;


}
