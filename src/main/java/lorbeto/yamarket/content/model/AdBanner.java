/*
 * Models a banner ad read from JSON. The "type" value decides whether the banner carries an
 * external target URL or an embedded "ad" object that fills the inherited AdItem fields. open
 * later routes on the same value. The banner picture from "imgUrl" is kept apart from the embedded
 * ad's own image.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.ContentRequest;
import lorbeto.yamarket.adapter.AdImageItem;
import lorbeto.yamarket.content.callback.JsonFactory;

import com.melleno.ui.Navigator;
import com.melleno.ui.UiUtils;

/** Banner ad. */
public class AdBanner extends AdItem {
	private int adType;
	private ContentRequest bannerImage;
	private String targetUrl;

	@Override
	public JsonFactory fromJson(JSONObject json) {
		adType = JsonHelper.optInt(json, "type");

		String bu = JsonHelper.optString(json, "imgUrl"); 
		bu = JsonHelper.toImageUrl(bu);

		if (adType == 1) {// 外来
			targetUrl = JsonHelper.optString(json, "url"); 
		} else {// 0 内部
			JSONObject ad = JsonHelper.optObject(json, "ad");
			// Without an "ad" object the inherited fields keep whatever they held before.
			if (ad != null) {
        super.fromJson(ad);
			}
		}

		bannerImage = new ContentRequest(bu);
		return this;
	}

	@Override
  public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
    return new AdImageItem(context, this);
  }
	
	public void open(Context context) {
	  if (adType == 0) {// Internal
			Navigator.openAdDetail(context, this);
		} else {
			UiUtils.openUrl(context, targetUrl);
		}
  }

	public ContentRequest getBannerImage() {
	  return bannerImage;
  }
}
