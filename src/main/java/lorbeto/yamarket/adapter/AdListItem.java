/*
 * Renders one ad as a list row and handles taps on it. getView inflates a new row or reuses a
 * recycled one, and caches the child views in an AdViewHolder stored as the row's tag. bindData
 * then fills the text fields, starts the icon load and sets whether the badge shows. The holder
 * from the latest getView is kept so that onImage can place a delivered bitmap. onItemClick opens
 * either an image preview screen or the ad detail page, depending on the ad's images and an app
 * setting.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melleno.lorbeto.android.DrAdImagePreviewActivity;
import com.melleno.lorbeto.android.R;
import com.melleno.ui.Navigator;
import com.share.android.image.ImageViewCallback;
import com.app.stats.AnalyticsUtil;
import com.common.core.data.model.ImageResult;

import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.model.AdItem;

public class AdListItem extends BaseItem implements ImageCallback{
	private AdItem adData;
	private ImageViewCallback imageLoader;
	/**
	 * onImage reads this holder, so it depends on getView having run at least once for this item.
	 */
	private AdViewHolder currentHolder;
	
	public AdListItem(Context context,AdItem adData) {
		super(context);
		this.adData = adData;

		// Built once per item with the ad placeholder drawable, and reused on every bind of this
		// item.
		this.imageLoader = new ImageViewCallback(R.drawable.img_replace_ad);
		
	}

	private AdViewHolder findViews(View convertView, AdViewHolder holder) {
		if (holder == null) {
			holder = new AdViewHolder();
		}
		holder.titleView = (TextView)convertView.findViewById(R.id.listitem_name);
		holder.subtitleView = (TextView)convertView.findViewById(R.id.listitem_description);
		holder.uvView = (TextView)convertView.findViewById(R.id.listitem_textview_vistor_1);
		holder.sloganCountView = (TextView)convertView.findViewById(R.id.listitem_textview_vistor_2);
		holder.priceView = (TextView)convertView.findViewById(R.id.listitem_ad_cpuv);
		holder.iconView = (ImageView)convertView.findViewById(R.id.listitem_icon);
		// The ad id is stored as the icon's tag so onImage can check that a bitmap still belongs
		// to the ad this row shows.
		holder.iconView.setTag(adData.getId());
		holder.badgeView = (ImageView)convertView.findViewById(R.id.r_ad_status);
		return holder;
	}
	
	
	private void bindData(AdViewHolder holder) {
		
		if (adData == null) {
			return;
		}
		
		holder.titleView.setText(adData.getTitle());
		// Shows the latest slogan's text when the ad has one; otherwise it falls back to the ad
		// description.
		String sloganString = (adData.getLastSlogan()==null)
		   ?adData.getDescription():adData.getLastSlogan().getContent();

		holder.subtitleView.setText(sloganString);
		holder.uvView.setText(String.valueOf(adData.getUv()));
		holder.sloganCountView.setText(String.valueOf(adData.getSloganNum()));
		holder.priceView.setText("￥"+String.valueOf(adData.getPrice()));
		imageLoader.display(holder.iconView,adData.getId(),adData.getImage().getUrl());
		
		// Status 2 hides the badge and every other status shows it. INVISIBLE keeps the badge's
		// layout space, so the row does not shift between the two cases.
		if (adData.getStatus() == 2) {
			holder.badgeView.setVisibility(View.INVISIBLE);
		} else {
			holder.badgeView.setVisibility(View.VISIBLE);
		}

	}


	@Override
	public View getView(View convertView) {
		AdViewHolder holder;
		if (convertView == null) {
			Log.i("test", "convertView is  null");
			// The row is inflated with no parent, so the root's layout attributes are not resolved
			// against a container.
			convertView = LayoutInflater.from(context).inflate(R.layout.dr_listitem_ad,null);
			holder = new AdViewHolder();
			holder = findViews(convertView,holder);
			convertView.setTag(holder);
		} else{
			holder = (AdViewHolder)convertView.getTag();
		}
		// Saved so that onImage targets the row this item was last bound to.
		currentHolder = holder;
		bindData(holder);

		return convertView;
	}
	
	@Override
	public lorbeto.yamarket.content.model.BaseItem getItem() {
		return adData;
	}

	@Override
	public void onImage(int key, ImageResult result) {
		ImageView view = currentHolder.iconView;
		// The tag check drops bitmaps that arrive after the row has switched to another ad. The
		// cast assumes an Integer tag, which findViews sets through autoboxing.
		if (view != null && (Integer)view.getTag() == adData.getId()) {
			view.setImageBitmap(result.getBitmap());
		}
	}

	
	@Override
	public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View v, int position, long id) {
		// The analytics event is logged on every tap, before either branch runs.
		AnalyticsUtil.onEvent(context, "clickAdList");
		
		// The preview needs both a non-null image list and the preview setting on. The ad travels
		// as a JSON string under the key DrModelAd.
		if (adData.getAdImages() != null && app.getAdSettings().isShowImagePreview()) {
			Intent intent = new Intent(context, DrAdImagePreviewActivity.class);
			Bundle data = new Bundle();
			data.putString("DrModelAd", adData.toJson().toString());
			// NavBarArgs adds the preview title and the back-button label strings to the same
			// bundle that carries the ad.
			intent.putExtras(NavBarArgs.putNavBarArgs(data,
					context.getString(R.string.ad_preview),
					true,
					context.getString(R.string.dy_goback),
					false,
					null
			));
			context.startActivity(intent);
		} else {
			Navigator.openAdDetail(context, adData);
		}
		
	}


	

}
