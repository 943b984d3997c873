/*
 * Holds one day's statistics row parsed from JSON: slogan count, impressions, clicks, visitors and
 * earnings. It is shown as an EarnItem.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.adapter.EarnItem;
import lorbeto.yamarket.content.callback.JsonFactory;

public class DailyStat extends BaseItem implements JsonFactory {
	private int id;
	private String statTime;
	private int sloganNum;
	private int imp;
	private int click;
	private int uv;
	private double earnings;
	
  @Override
  public double getValue(int type) { 
    if (type == 0) {
      return getEarnings();
    }
    return super.getValue(type);
  }

	@Override
	public int getId() {
		return id;
	}

	@Override
	public JsonFactory fromJson(JSONObject json) {
	  return parse(json);
  }

	public String getStatTime() {
		return statTime;
	}

	/**
	 * Every field is overwritten on each call, and json is not checked for null here.
	 */
	public DailyStat parse(JSONObject json) {
		id = JsonHelper.optInt(json, "id");
		statTime = JsonHelper.optString(json, "statTime");
		sloganNum = JsonHelper.optInt(json, "sloganNum");
		imp = JsonHelper.optInt(json, "imp");
		click = JsonHelper.optInt(json, "click");
		uv = JsonHelper.optInt(json, "uv");
		earnings = JsonHelper.optDouble(json, "earnings");
    return this;
	}

  @Override
  public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
    return new EarnItem(context, this);
  }

  public int getSloganNum() {
    return sloganNum;
  }

  public int getUv() {
    return uv;
  }

  public double getEarnings() {
    return earnings;
  }

}
