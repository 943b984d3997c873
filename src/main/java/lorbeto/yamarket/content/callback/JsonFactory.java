/*
 * Lets a model fill itself from a JSON object and supply an adapter item.
 */
package lorbeto.yamarket.content.callback;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.yamarket.adapter.BaseItem;

public interface JsonFactory {

	public JsonFactory fromJson(JSONObject jObj);
	
	public BaseItem createView(Context context);
}
