/*
 * Shows one ad's details and its slogan list. The intent carries the ad as JSON under DrModelAd,
 * plus an orderType. initData registers with the list manager, parses the ad into the header views
 * and creates an AdSloganLoader; onCreate then requests the ad's slogans and wires
 * pull-to-refresh. Slogan changes reported through onItem update the loaded list in place, and the
 * header listeners open the ad page, a longer description screen or the slogan editor.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.data.model.ImageResult;
import com.melleno.lorbeto.android.list.loader.AdSloganLoader;
import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.ui.UiUtils;
import com.share.view.TaPushRefreshView;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.callback.Action;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.callback.ItemCallback;
import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.AdItem;
import lorbeto.yamarket.content.model.BaseItem;
import lorbeto.yamarket.content.model.Post;

/**
 * 广告详细界面
 */
public class YADetailActivity extends DrTabActivityBase implements Tagged,
		ItemCallback, Action, ImageCallback, Refreshable {
	private BaseListLoader listLoader;
	private TextView gotoPageView;
	private TextView writeSloganView;
	private TextView nameView;
	private TextView descriptionView;
	private TextView descriptionOpenView;
	private TextView visitor1View;
	private TextView visitor2View;
	private ImageView iconView;
	private int adId;

	AdItem ad;
	TaPushRefreshView refreshView;
	private View decorView;

	/**
	 * 加载广告数据
	 */
	private void loadAd(Bundle extras) {
		// Views are bound first because the lines below write into them.
		bindViews();
		String strDrModelAd = extras.getString("DrModelAd");

		try {
			JSONObject drModelAd = new JSONObject(strDrModelAd);
			ad = new AdItem();
			ad.parse(drModelAd);

			adId = ad.getId();
			nameView.setText(ad.getTitle());
			String adDescription = ad.getDescription();
			descriptionView.setText("品牌简介：" + adDescription);
			descriptionView
					.setOnClickListener(new YADetailDescriptionClickListener(this,
							adDescription));

			visitor1View.setText(String.valueOf(ad.getUv()));
			// Only status 2 enables the write button and gives it a label; any other status
			// disables it and shows a status image instead.
			if (ad.getStatus() == 2) {
				writeSloganView.setEnabled(true);
				writeSloganView
						.setBackgroundResource(R.drawable.dr_btn_write_selector);
				writeSloganView.setText("编写广告语");
			} else {
				writeSloganView.setEnabled(false);
				writeSloganView.setBackgroundResource(R.drawable.ico_ad_status);
				writeSloganView.setText("");
			}
			visitor2View.setText(String.valueOf(ad.getSloganNum()));
			// Index 0 is delivered back to onImage, which sets the bitmap without checking the
			// index.
			JsonHelper.setImage(iconView, JsonHelper.loadImage(ad.getImage(),
					YADetailActivity.this, (byte) 2, this, 0));
			descriptionOpenView
					.setOnClickListener(new YADetailDescriptionOpenClickListener(
							this, adDescription));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setupRefreshView(View target) {
		refreshView = (TaPushRefreshView) target
				.findViewById(R.id.pushRefreshView);
		// The layout may lack the pull-to-refresh view, in which case no listener is set.
		if (refreshView != null)
			refreshView.setRefreshListener(new DyDetailRefreshListener(this));
	}

	void openAdDetail(String text, AdItem item) {
		Intent intent = new Intent(YADetailActivity.this,
				DrAdDesInfoActivity.class);
		intent.putExtra("APPDETAILINFO", text);
		Bundle bundle = new Bundle();
		// The ad is serialized back to JSON under the same DrModelAd key this screen reads.
		bundle.putString("DrModelAd", item.toJson().toString());
		intent.putExtras(NavBarArgs.putNavBarArgs(bundle,
				context.getString(R.string.dy_title_Ad_Detail_des), true,
				context.getString(R.string.dy_goback), false, null));
		context.startActivity(intent);
	}

	private void initData() {
		// Undone by removeListener in onDestroy.
		app.getListManager().addListener(this);
		Bundle extras = getIntent().getExtras();
		loadAd(extras);
		// Bundle.getInt gives 0 when orderType is missing.
		int orderType = extras.getInt("orderType");
		// Created after loadAd, so ad is set before requestSlogans reads it.
		listLoader = new AdSloganLoader(YADetailActivity.this,
				findViewById(R.id.group_activity), orderType, this);
	}

	/**
	 * 控件初始化
	 */
	private void bindViews() {
		// 广告简介
		nameView = (TextView) findViewById(R.id.listitem_name);
		descriptionView = (TextView) findViewById(R.id.listitem_description);
		descriptionOpenView = (TextView) findViewById(R.id.listitem_description_open);
		visitor1View = (TextView) findViewById(R.id.listitem_textview_vistor_1);
		visitor2View = (TextView) findViewById(R.id.listitem_textview_vistor_2);
		iconView = (ImageView) findViewById(R.id.listitem_icon);

		gotoPageView = (TextView) findViewById(R.id.addetail_gopage);
		gotoPageView.setOnClickListener(new YADetailAdClickListener(this));
		// The go-to-page link is hidden when the app reports this carrier.
		if (app.isWoCarrier())
			gotoPageView.setVisibility(View.GONE);

		writeSloganView = (TextView) findViewById(R.id.addetail_writeslogan);
		writeSloganView.setOnClickListener(new YADetailSloganWriteClickListener(
				this));
	}

	/**
	 * 
	 * 前往广告商网址
	 * 
	 */
	final void openPage() {
		UiUtils.openUrl(this, ad.getPageUrl());
	}

	final void openWriteSlogan() {
		Intent intent = new Intent(this, DrWriteSloganActivity.class);
		Bundle bundle = new Bundle();
		Post slogan = new Post();
		// The draft Post gets id -1 and this ad's id, and goes to the editor as JSON under the
		// slogan key.
		slogan.setId(-1);
		slogan.setAdId(ad.getId());
		bundle.putString("slogan", slogan.toJson().toString());
		intent.putExtras(NavBarArgs.putNavBarArgs(bundle,
				getString(R.string.dr_title_Write_Slogan), true,
				getString(R.string.dy_goback), true,
				getString(R.string.dr_title_Post)));
		startActivity(intent);
	}

	@Override
	public void onImage(int index, ImageResult result) {
		iconView.setImageBitmap(result.getBitmap());
	}

	@Override
	public void onItem(int type, Post slogan) {
		// Type 1 adds the new slogan's row, type 2 removes it. Type 4 increments the publish
		// count of the listed slogan with the same id, and ids not in the list are ignored.
		if (type == 1) {
			listLoader.appendItem(slogan.createView(this));
		} else if (type == 2) {
			listLoader.removeItem(slogan);
		} else if (type == 4) {
			BaseItem item = listLoader.getItem(slogan.getId());
			if (item != null) {
				Post existedSlogan = (Post) item;
				existedSlogan.setPublishNum(existedSlogan.getPublishNum() + 1);
			}
		}

		// Sent after every type, including types the branches above ignore.
		app.getMessageSender().send(this);
	}

	public void requestSlogans(ResponseCallback responseHandler, boolean loading) {
		JSONObject json = new JSONObject();
		try {
			json.put("sloganType", 4);
			json.put("adId", ad.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each request restarts from the first page; type 4 with adId selects this ad's slogans.
		listLoader.resetPage();
		listLoader.load(new ResponseCallback[] { responseHandler }, json);
	}

	@Override
	public void perform() {
		// Sets the loader's loading flag before requesting, which onCreate's first request does
		// not do.
		listLoader.setLoading(true);
		requestSlogans(null, true);
	}

	@Override
	public void refresh() {
		listLoader.refreshList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_addetail);
		// initData must come before requestSlogans, which reads ad and listLoader; the refresh
		// view is searched for in the whole window's decor view.
		initData();
		decorView = getWindow().getDecorView();
		requestSlogans(null, false);
		setupRefreshView(decorView);
	}

	@Override
	protected void onDestroy() {
		// Matches addListener in initData.
		app.getListManager().removeListener(this);
		super.onDestroy();
	}

}
