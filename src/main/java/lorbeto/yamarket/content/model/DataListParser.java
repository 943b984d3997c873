/*
 * Turns a paged list response into model objects. transform reads "listData", "lastId" and "more",
 * creates one instance of the configured class per array entry by reflection, fills it through
 * fromJson and collects the result. Items that implement ContextCheck are checked against the
 * stored context as they are added. Callers read getItems, isMore and getLastId after transform
 * returns this.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.callback.ContextCheck;
import lorbeto.yamarket.content.callback.JsonFactory;
import lorbeto.yamarket.content.callback.Transformer;

public class DataListParser implements Transformer {
	protected Class itemClass;
	protected ArrayList items;
	protected int lastId;
	protected boolean more;
	protected Context context;

	/**
	 * clz must implement JsonFactory and have an accessible no-arg constructor. ImageItem, which
	 * has only a String constructor, would fail to instantiate.
	 */
	public DataListParser(Context _context, Class clz) {
		context = _context;
		itemClass = clz;
	}

	@Override
	  public Object transform(Object input) {
		JSONObject json = (JSONObject)input;
		// A null response yields an empty list but keeps lastId and more from any earlier call.
		if (json == null) {
			Log.i("YaDataListParse", "服务器返回数据为空，应该是List数组数据");
			items = new ArrayList();
		} else {
			try {
				JSONArray ary = JsonHelper.optArray(json, "listData");
        lastId = JsonHelper.optInt(json, "lastId");
        more = JsonHelper.optBoolean(json, "more");
        items = new ArrayList();

  			if (ary != null) {
  				for (int i=0, s=ary.length(); i<s; i++) {
  					JSONObject o = (JSONObject)ary.get(i);
  					JsonFactory item;
  					try {
  						// When instantiation fails, the exception is printed and only that entry
  						// is skipped.
  						item = (JsonFactory)itemClass.newInstance();
  						addItem(item.fromJson(o));
  					} catch (IllegalAccessException ex) {
  						ex.printStackTrace();
  					} catch (InstantiationException ex) {
  						ex.printStackTrace();
  					}
  				}
  			} else {
  				Log.i("YaDataListParse", "服务器返回数据格式有误，应该是List数组数据");
  			}
			} catch (JSONException ex) {
				ex.printStackTrace();
				// A JSONException, for example from ary.get, discards the whole result and returns
				// null instead of this.
				return null;
			}
		} 
		return this;
	}

	private void addItem(JsonFactory item) {
		items.add(item);
		if (item instanceof ContextCheck) {
			((ContextCheck)item).check(context);
		}
	}

	public ArrayList getItems() {
		return items;
	}

	public boolean isMore() {
		return more;
	}

	public int getLastId() {
		return lastId;
	}

}
