/*
 * Shows one reply (a Slogan) that may refer to a post. getView inflates the reply layout only when
 * no view is passed in for reuse and caches a SloganReplyViewHolder in the view's tag. fillHolder
 * then sets the text, visibility and images, and bindListeners attaches the click handlers. Images
 * load through ImageViewCallback loaders keyed by post id. The post image and video thumbnail
 * appear only when the app's ad settings enable slogan images. The listener classes read this
 * item's package-private context, slogan and replyImageUrl at click time.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.core.data.model.ImageResult;
import com.melleno.lorbeto.android.R;
import com.share.android.image.ImageViewCallback;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.model.Slogan;

public class SloganReplyItem extends BaseItem implements ImageCallback {

	/**
	 * The reply being shown. fillHolder skips everything when it is null, but bindViews calls
	 * slogan.getId() unguarded, so it must be non-null before getView.
	 */
	protected Slogan slogan;
	/**
	 * The avatar loader is created in the constructor with the ico_user_avator placeholder. The
	 * image and video loaders are created on first use.
	 */
	private ImageViewCallback avatarLoader;
	private ImageViewCallback sloganImageLoader;
	private ImageViewCallback videoImageLoader;
	private SloganReplyViewHolder currentHolder;
	/**
	 * Set from the post image on binds that have one, and read by the image click listeners. A
	 * later bind without a post image does not clear it.
	 */
	String replyImageUrl;
	/**
	 * Each listener is created once per item by its getter and reused on every rebind.
	 */
	private View.OnClickListener replyClickListener;
	private View.OnClickListener videoClickListener;
	private View.OnClickListener avatarClickListener;
	private View.OnClickListener imageClickListener;

	public SloganReplyItem(Context context, Slogan slogan) {
		super(context);
		this.slogan = slogan;
		this.avatarLoader = new ImageViewCallback(R.drawable.ico_user_avator);
	}

	/**
	 * Called only for a freshly inflated view. It tags the avatar, image, thumbnail and play views
	 * with the slogan id current at inflation time.
	 */
	private SloganReplyViewHolder bindViews(View convertView,
			SloganReplyViewHolder currentHolder) {
		if (currentHolder == null) {
			currentHolder = new SloganReplyViewHolder();
		}

		currentHolder.rootView = convertView;
		currentHolder.titleView = (TextView) convertView
				.findViewById(R.id.listitem_reply_adtitle);
		currentHolder.contentView = (TextView) convertView
				.findViewById(R.id.listitem_reply_replycontent);
		currentHolder.sloganView = (TextView) convertView
				.findViewById(R.id.listitem_relpy_slogan);
		currentHolder.replyWayView = (TextView) convertView
				.findViewById(R.id.listitem_reply_relyway);
		currentHolder.dateView = (TextView) convertView
				.findViewById(R.id.listitem_reply_replytime);

		currentHolder.avatarView = (ImageView) convertView
				.findViewById(R.id.listitem_reply_avatar);
		currentHolder.avatarView.setTag(Integer.valueOf(slogan.getId()));

		currentHolder.sloganImageView = (ImageView) convertView
				.findViewById(R.id.listitem_reply_slogan_image);
		currentHolder.sloganImageView
				.setTag(Integer.valueOf(slogan.getId()));

		currentHolder.sloganVideoImageView = (ImageView) convertView
				.findViewById(R.id.listitem_reply_slogan_video_image);
		currentHolder.sloganVideoImageView.setTag(slogan
				.getId());
		currentHolder.sloganVideoPlayView = (ImageView) convertView
				.findViewById(R.id.listitem_reply_slogan_video_play);
		currentHolder.sloganVideoPlayView.setTag(slogan
				.getId());

		currentHolder.videoGroup = (ViewGroup) convertView
				.findViewById(R.id.group_video);
		currentHolder.sloganGroup = (ViewGroup) convertView
				.findViewById(R.id.group_slogan);

		currentHolder.emptySloganView = (TextView) convertView
				.findViewById(R.id.textview_replace_slogan_null);
		currentHolder.sloganImageLayout = (LinearLayout) convertView
				.findViewById(R.id.linearLayout_reply_image);
		return currentHolder;
	}

	/**
	 * slogan.getPost() is called repeatedly here, so each branch sees the same post only while the
	 * slogan is not changed during binding.
	 */
	private void fillHolder(SloganReplyViewHolder currentHolder) {
		if (slogan != null) {
			currentHolder.contentView.setText(slogan.getContent());
			currentHolder.dateView.setText(slogan.getDescTime());
			// The reply-way view is always hidden.
			currentHolder.replyWayView.setVisibility(View.GONE);

			// A post counts only when it is non-null with a positive id. For example, a post with
			// id 0 hides the slogan group and shows the empty-slogan text instead.
			if ((slogan.getPost() != null)
					&& (slogan.getPost().getId() > 0)) {
				currentHolder.sloganGroup.setVisibility(View.VISIBLE);
				currentHolder.emptySloganView.setVisibility(View.GONE);

				currentHolder.sloganView.setText(slogan.getPost()
						.getContent());

				// The post must have an avatar here, because getAvatar() is dereferenced without a
				// check.
				String authorAvatar = slogan.getPost().getAvatar().getUrl();
				// Keyed by post id, so the loader can match the avatar image to the post it was
				// requested for.
				this.avatarLoader.display(currentHolder.avatarView, slogan
						.getPost().getId(), authorAvatar);

				// The post image and video thumbnail load only when the "show slogan images"
				// setting is on. Otherwise, only the text and avatar are shown.
				if (this.app.getAdSettings().isShowSloganImage()) {
					if (slogan.getPost()
							.getSloganImage() != null) {

						// Both the image layout and the image view are shown, because the no-image
						// branch hides both.
						currentHolder.sloganImageLayout.setVisibility(View.VISIBLE);
						currentHolder.sloganImageView.setVisibility(View.VISIBLE);
						this.replyImageUrl = this.slogan.getPost()
								.getSloganImage().getUrl();
						// Created on first use with the img_replace_slogan placeholder, then
						// reused for later binds of this item.
						if (this.sloganImageLoader == null)
							this.sloganImageLoader = new ImageViewCallback(
									R.drawable.img_replace_slogan);
						this.sloganImageLoader.display(
								currentHolder.sloganImageView, this.slogan
										.getPost().getId(),
								this.replyImageUrl);

						// getView calls bindListeners after fillHolder, and bindListeners sets
						// this view's listener again. The handler left in place is therefore the
						// ImageDialogListener, which shows the same preview.
						currentHolder.sloganImageView.setOnClickListener(new ImagePreviewListener(this));
					} else {

						currentHolder.sloganImageView.setVisibility(View.GONE);
						currentHolder.sloganImageLayout.setVisibility(View.GONE);
					}

					if (slogan.getPost().getVideo() != null) {

						// Created lazily with the same placeholder as the image loader.
						if (this.videoImageLoader == null) {
							this.videoImageLoader = new ImageViewCallback(
									R.drawable.img_replace_slogan);
						}
						// The thumbnail comes from the video's thumb URL and is keyed by post id,
						// like the other images.
						this.videoImageLoader.display(
								currentHolder.sloganVideoImageView, this.slogan
										.getPost().getId(), this.slogan
										.getPost().getVideo().getThumbUrl());

						currentHolder.videoGroup.setVisibility(View.VISIBLE);
					} else {

						currentHolder.videoGroup.setVisibility(View.GONE);
					}
				} else {

					// With the setting off, the image view and video group are hidden; only text
					// and avatar remain.
					currentHolder.sloganImageView.setVisibility(View.GONE);
					currentHolder.videoGroup.setVisibility(View.GONE);
				}

			} else {

				// Without a valid post, the slogan group is hidden and the placeholder text view
				// is shown in its place.
				currentHolder.sloganGroup.setVisibility(View.GONE);
				currentHolder.emptySloganView.setVisibility(View.VISIBLE);
			}

			// When there is no ad, the title view is emptied, so a reused row drops the ad name it
			// showed before.
			if (slogan.getAd() != null) {
				// "来自:" means "From:" and precedes the ad title.
				currentHolder.titleView.setText("来自:"
						+ slogan.getAd().getTitle());
			} else {
				currentHolder.titleView.setText("");
			}

		}
	}

	/**
	 * The root row opens the post detail, the play icon plays the video, the avatar gets a
	 * ReplyUserInfoClickListener and the image opens the preview. All are reused instances from
	 * the getters below.
	 */
	private void bindListeners(SloganReplyViewHolder currentHolder) {
		currentHolder.rootView
				.setOnClickListener(getReplyClickListener());
		currentHolder.sloganVideoPlayView
				.setOnClickListener(getVideoClickListener());
		currentHolder.avatarView
				.setOnClickListener(getAvatarClickListener());
		currentHolder.sloganImageView
				.setOnClickListener(getImageClickListener());
	}

	/**
	 * The getters below all create the listener lazily on first call and return the cached one
	 * afterwards.
	 */
	private View.OnClickListener getReplyClickListener() {
		if (this.replyClickListener == null) {
			this.replyClickListener = new ReplyActionListener(this);
		}
		return this.replyClickListener;
	}

	private View.OnClickListener getVideoClickListener() {
		if (this.videoClickListener == null) {
			this.videoClickListener = new VideoPlayListener(this);
		}
		return this.videoClickListener;
	}

	private View.OnClickListener getAvatarClickListener() {
		if (this.avatarClickListener == null) {
			this.avatarClickListener = new ReplyUserInfoClickListener(this);
		}
		return this.avatarClickListener;
	}

	private View.OnClickListener getImageClickListener() {
		if (this.imageClickListener == null) {
			this.imageClickListener = new ImageDialogListener(this);
		}
		return this.imageClickListener;
	}

	/**
	 * Empty, because this row's images arrive through the ImageViewCallback loaders, not this
	 * callback.
	 */
	public void onImage(int id, ImageResult result) {
	}

	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
	}

	/**
	 * The order matters: fillHolder runs before bindListeners, so bindListeners has the final say
	 * on the image view's click listener.
	 */
	@Override
	public View getView(View convertView) {
		SloganReplyViewHolder currentHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dr_listitem_slogan_reply, null);
			currentHolder = bindViews(convertView, new SloganReplyViewHolder());
			convertView.setTag(currentHolder);
		} else {

			currentHolder = (SloganReplyViewHolder) convertView.getTag();
		}
		// Keeps the holder bound most recently on the item itself.
		this.currentHolder = currentHolder;

		fillHolder(this.currentHolder);
		bindListeners(currentHolder);

		return convertView;
	}

	@Override
	public lorbeto.yamarket.content.model.BaseItem getItem() {
		return slogan;
	}
}
