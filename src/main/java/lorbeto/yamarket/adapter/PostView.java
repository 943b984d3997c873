/*
 * Builds and binds a list row for one slogan post: author, time, content, counters, avatar, and an
 * optional image and video thumbnail. getView inflates a new row or reuses one, caches its
 * children in a SloganViewHolder kept as the row tag, binds the data, then attaches click
 * listeners. Each listener is created once per PostView and gets this item as its owner. The
 * listeners read the protected slogan field and call back into openWriteSlogan or deleteSlogan.
 * The loaders for the slogan picture and the video thumbnail are created only when first needed.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melleno.lorbeto.android.DrWriteSloganActivity;
import com.melleno.lorbeto.android.R;
import com.share.android.image.ImageViewCallback;

import lorbeto.json.util.JsonHelper;
import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.model.Post;
import lorbeto.yamarket.api.SloganRequest;

public class PostView extends BaseItem{
	/**
	 * Protected so the listener classes in this package can read the post directly.
	 */
	protected Post slogan;
	/**
	 * Stays null until the first bind of a post that has a video.
	 */
	private ImageViewCallback videoImageLoader;
	private ImageViewCallback avatarLoader;
	/**
	 * Stays null until the first bind of a post that has an image while the image setting is on.
	 */
	private ImageViewCallback sloganImageLoader;
	
	private SloganViewHolder currentHolder;
	
	/*click listeners*/
	private View.OnClickListener itemClickListener;
	/**
	 * Each listener field is filled by its getter on first use and then reused across rebinds of
	 * this item.
	 */
	private View.OnClickListener videoClickListener;
	private View.OnClickListener userInfoClickListener;
	private View.OnClickListener writeClickListener;



	public PostView(Context context, Post data) {
		super(context);
		this.slogan = data;
		// Only the avatar loader is built up front, because every row shows an avatar; the other
		// loaders wait for content that needs them.
		this.avatarLoader = new ImageViewCallback(R.drawable.ico_user_avator);
	}

	private SloganViewHolder findViews(View convertView, SloganViewHolder holder) {
		if (holder == null) {
			holder = new SloganViewHolder();
		}
		holder.itemView = convertView;
		holder.authorText = (TextView)convertView.findViewById(R.id.listitem_author);
		holder.timeText = (TextView)convertView.findViewById(R.id.listitem_time);
		holder.contentText = (TextView)convertView.findViewById(R.id.listitem_content);
		holder.commentCountText = (TextView)convertView.findViewById(R.id.listitem_commentNum);
		holder.uvText = (TextView)convertView.findViewById(R.id.listitem_textview_vistor_1);
		holder.publishCountText = (TextView)convertView.findViewById(R.id.listitem_textview_vistor_2);
		holder.publishButton = (Button)convertView.findViewById(R.id.listitem_button_publish);
		holder.icon = (ImageView)convertView.findViewById(R.id.listitem_icon);
		// These tags are only initial values. bindData resets all three on every bind, since
		// findViews runs only for newly inflated rows.
		holder.icon.setTag(slogan.getId());
		holder.sloganImage = (ImageView)convertView.findViewById(R.id.listitem_slogan_image);
		holder.sloganImage.setTag(slogan.getId());
		holder.videoGroup = (ViewGroup)convertView.findViewById(R.id.group_video);
		holder.videoImage = (ImageView)convertView.findViewById(R.id.listitem_slogan_video_image);
		holder.videoImage.setTag(slogan.getId());
		holder.playButton = (ImageView)convertView.findViewById(R.id.listitem_slogan_video_play);
		return holder;
	}

	/**
	 * Listeners are reattached on every getView because a recycled row may still hold the
	 * listeners of the item that used it before.
	 */
	private void setClickListeners(SloganViewHolder holder) {
		holder.itemView.setOnClickListener(getItemClickListener());
		holder.playButton.setOnClickListener(getVideoClickListener());
		holder.icon.setOnClickListener(getUserInfoClickListener());
		holder.publishButton.setOnClickListener(getWriteClickListener());

	}
	
	private void bindData(SloganViewHolder holder) {
		if (slogan == null) {
			return;
		}
		holder.authorText.setText(slogan.getNickName());
		holder.commentCountText.setText(String.valueOf((slogan.getCommentNum())));

		holder.timeText.setText(String.valueOf(slogan.getTimeAgo()));
		// trim removes leading and trailing whitespace from the post text; getContent is assumed
		// non-null here.
		holder.contentText.setText(slogan.getContent().trim());
		holder.uvText.setText(String.valueOf(slogan.getUv()));
		holder.publishCountText.setText(String.valueOf(slogan.getPublishNum()));
		
		//load avatar
		this.avatarLoader.display(holder.icon,slogan.getId(), slogan.getAvatar().getUrl());
		// Tags are refreshed here because a recycled row keeps the previous item's tags; after
		// this they match the slogan the row now shows.
		holder.icon.setTag(slogan.getId());
		holder.sloganImage.setTag(slogan.getId());
		holder.videoImage.setTag(slogan.getId());

		// When the image setting is off, both the picture and the video group are hidden, whatever
		// the post contains.
		if (app.getAdSettings().isShowSloganImage()) {
			if (slogan.getSloganImage() !=null ) {
				// Set to VISIBLE explicitly because a recycled row may have been GONE for an
				// earlier post without an image.
				holder.sloganImage.setVisibility(View.VISIBLE);
				final String url = slogan.getSloganImage().getUrl();
				
				if (sloganImageLoader == null) {
					sloganImageLoader = new ImageViewCallback(R.drawable.img_replace_slogan);
				}
				this.sloganImageLoader.display(holder.sloganImage,slogan.getId(), url);
				// A new listener is made on each bind because it captures this slogan's image URL.
				holder.sloganImage.setOnClickListener(new SloganImageClickListener(this,url));
			}else {
				holder.sloganImage.setVisibility(View.GONE);
			}
			// A video makes the whole video group visible. The thumbnail comes from getThumbUrl,
			// while VideoClickListener reads the playback URL later.
			if (slogan.getVideo() != null ) {
				if (this.videoImageLoader == null){
					videoImageLoader = new ImageViewCallback(R.drawable.img_replace_slogan);
				}
				videoImageLoader.display(holder.videoImage, slogan.getId(), slogan.getVideo().getThumbUrl());
				Log.i("test", "load id=="+slogan.getId());
				holder.videoGroup.setVisibility(View.VISIBLE);
			} else {
				holder.videoGroup.setVisibility(View.GONE);
			}
		} else {
			holder.sloganImage.setVisibility(View.GONE);
			holder.videoGroup.setVisibility(View.GONE);
		}
		

		
	}
	
	private View.OnClickListener getItemClickListener() {
		if (this.itemClickListener == null) {
			this.itemClickListener = new ItemClickListener(this);
		}
		return this.itemClickListener;
	}

	private View.OnClickListener getVideoClickListener() {
		if (this.videoClickListener == null) {
			this.videoClickListener = new VideoClickListener(this);
		}
		return this.videoClickListener;
	}

	private View.OnClickListener getUserInfoClickListener() {
		if (this.userInfoClickListener == null) {
			this.userInfoClickListener = new UserInfoClickListener(this);
		}
		return this.userInfoClickListener;
	}
	
	private View.OnClickListener getWriteClickListener() {
		if (this.writeClickListener == null) {
			this.writeClickListener = new WriteSloganClickListener(this);
		}
		return this.writeClickListener;
	}

	@Override
	public View getView(View convertView) {
		SloganViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dr_listitem_slogan,null);
			holder = new SloganViewHolder();
			holder = findViews(convertView,holder);
			convertView.setTag(holder);

		} else{
			holder = (SloganViewHolder)convertView.getTag();

		}
		currentHolder = holder;

		bindData(holder);
		
		setClickListeners(holder);
		
		return convertView;
	}
	
	@Override
	public lorbeto.yamarket.content.model.BaseItem getItem() {
		return slogan;
	}

	@Override
	public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View v, int position, long id) {
		// Only shows a short toast. Row taps are served by the item view's own click listener,
		// which setClickListeners attaches.
		JsonHelper.showToast(context, "test", Toast.LENGTH_SHORT);	
	}

	
	public int getSloganId() {
		return slogan.getId();
	}
	
	/**
	 * Passes the post as JSON under the key slogan. NavBarArgs adds the screen title, the back
	 * label and the post-button label.
	 */
	public void openWriteSlogan() {
		Intent intent = new Intent(context, DrWriteSloganActivity.class);
		Bundle data = new Bundle();
		data.putString("slogan", slogan.toJson().toString());
		intent.putExtras(NavBarArgs.putNavBarArgs(data, context.getString(R.string.dr_title_Write_Slogan), true, context.getString(R.string.dy_goback), true,context.getString(R.string.dr_title_Post)));
		context.startActivity(intent);
	}


	
	/**
	 * Sends the delete request; DeleteSloganCallback gets this item and the request object to
	 * handle the result.
	 */
	protected void deleteSlogan() {
		SloganRequest task = new SloganRequest(context);
		task.deleteSlogan(new DeleteSloganCallback(this,task),getSloganId());
	}
	
}
