/*
 * Holds one ad parsed from server JSON and can write it back out in the same key layout, so parse
 * and toJson mirror each other. The visit count sits under "adTotal", and the gallery sits under
 * "adImageAsset" as objects keyed "originImg". parse reads every value into locals first and
 * applies them all through the setters at the end. When a list parser adds the item, check places
 * it in the application cache keyed by its id, and createView builds its AdListItem row.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import com.melleno.lorbeto.android.YAThisApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.ContentRequest;
import lorbeto.yamarket.adapter.AdListItem;
import lorbeto.yamarket.content.callback.ContextCheck;
import lorbeto.yamarket.content.callback.JsonFactory;

public class AdItem extends BaseItem implements JsonFactory, ContextCheck {
    private int id;
    private String title;
    private String description;
    private Post lastSlogan;
    private ContentRequest image;
    private int sloganNum;
    private int publishNum;
    private double price;
    private int status;
    private String pageUrl;
    private int uv;
    private String adKey;
    /**
     * Gallery image URLs, stored as plain strings after toImageUrl. This stays null until a
     * non-empty "adImageAsset" array is parsed.
     */
    private JSONArray adImages;

    @Override
    public int getId() {
       return id;
    }

    @Override
    public JsonFactory fromJson(JSONObject json) {
      return parse(json);
    }

    public void setPrice(double _price) {
        price = _price;
    }

    public void setTitle(String _title) {
        title = _title;
    }

    public void setLastSlogan(Post _lastSlogan) {
        lastSlogan = _lastSlogan;
    }

    public void setImage(ContentRequest _image) {
        image = _image;
    }

    /**
     * Puts this instance into the application's cache store under Integer.valueOf(getId()), then
     * always returns false.
     */
    @Override
    public boolean check(Context context) {
        ((YAThisApp)context.getApplicationContext()).getCacheStore().put(Integer.valueOf(getId()), this);
        return false;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("id", id);
            json.put("title", title);
            json.put("description", description);
            // The "lastSlogan" key is left out entirely when there is no slogan, rather than
            // written as null.
            if (lastSlogan != null) {
              json.put("lastSlogan", lastSlogan.toJson());
            }
            // This expects image to have been set, which parse always does.
            json.put("image", image.getUrl());
            json.put("sloganNum", sloganNum);
            json.put("publishNum", publishNum);
            json.put("price", price);
            json.put("status", status);
            json.put("pageUrl", pageUrl);
            json.put("adKey", adKey);

            // uv is nested under "adTotal", matching where parse reads it.
            JSONObject adTotal = new JSONObject();
            adTotal.put("uv", uv);
            json.put("adTotal", adTotal);

            // Each stored URL is wrapped back into {"originImg": url}. Because parse applies
            // toImageUrl, feeding this output into parse again passes each URL through toImageUrl
            // a second time.
            if (adImages != null) {
                JSONArray ary = new JSONArray();
                for (int i = 0, s = adImages.length(); i < s; i++) {
                    JSONObject ai = new JSONObject();
                    ai.put("originImg", adImages.getString(i));
                    ary.put(ai);
                }
                json.put("adImageAsset", ary);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }


  /** Fills this item from json. */
  public AdItem parse(JSONObject json) {
  	// A null json leaves every field untouched and still returns this.
  	if (json != null) {
    	int _id = JsonHelper.optInt(json, "id");
    	String _title = JsonHelper.optString(json, "title");
    	String _desc = JsonHelper.optString(json, "description");
    	String _i = JsonHelper.optString(json, "image");
      _i = JsonHelper.toImageUrl(_i); 
    	int _sc = JsonHelper.optInt(json, "sloganNum");
    	int _pc = JsonHelper.optInt(json, "publishNum");
    	double _price = JsonHelper.optDouble(json, "price");

      int _status = JsonHelper.optInt(json, "status");
      String _pageUrl = JsonHelper.optString(json, "pageUrl");
      String _adKey = JsonHelper.optString(json, "adKey");

      // uv stays 0 when the "adTotal" object is missing.
      int _uv = 0;
      JSONObject at = JsonHelper.optObject(json, "adTotal");
      if (at != null) {
        _uv = JsonHelper.optInt(at, "uv"); 
      }
      // lastSlogan becomes null when the key is absent, so reparsing clears an earlier slogan.
      Post _lastSlogan = null;
      JSONObject slogan = JsonHelper.optObject(json, "lastSlogan");
    	if (slogan != null) {// 最新贴子
    		_lastSlogan = new Post();
    		_lastSlogan.fromJson(slogan);
    	}

      JSONArray icons = JsonHelper.optArray(json, "adImageAsset");
      if (icons != null) {
        int c = icons.length();
        // An empty or missing array leaves adImages as it was, so a reused item keeps its earlier
        // gallery. For example, two entries with originImg "a" and "b" give a two-string array
        // holding their toImageUrl results.
        if (c > 0) {
          adImages = new JSONArray();
          for (int i = 0; i < c; i++) {
            JSONObject ii = JsonHelper.optObjectAt(icons, i);
            String _url = JsonHelper.optString(ii, "originImg");
            _url = JsonHelper.toImageUrl(_url);
            adImages.put(_url);
          }
        }
      }

    	// All fields are applied together here. image is always replaced by a new ContentRequest
    	// built from the converted "image" value.
    	setId(_id);
    	setTitle(_title);
    	setDescription(_desc);
    	setLastSlogan(_lastSlogan);
    	setImage(new ContentRequest(_i));
    	setUv(_uv);
    	setSloganNum(_sc);
    	setPublishNum(_pc);
      setPrice(_price);
      setStatus(_status);
      setPageUrl(_pageUrl);
      setAdKey(_adKey);
    }
    return this;
  }

    @Override
    public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
        return new AdListItem(context, this);
    }

    public void setUv(int _uv) {
        uv = _uv;
    }

    public void setDescription(String _desc) {
        description = _desc;
    }

    public String getTitle() {
        return title;
    }

    public void setPageUrl(String _pageUrl) {
        pageUrl = _pageUrl;
    }

    public void setSloganNum(int _sloganNum) {
        sloganNum = _sloganNum;
    }

    public void setId(int _id) {
        id = _id;
    }

    public String getDescription() {
        return description;
    }

    public void setAdKey(String _adKey) {
        adKey = _adKey;
    }

    public void setPublishNum(int _publishNum) {
        publishNum = _publishNum;
    }

    public ContentRequest getImage() {
        return image;
    }

    public void setStatus(int _status) {
        status = _status;
    }

    public int getUv() {
        return uv;
    }

    public int getSloganNum() {
        return sloganNum;
    }

    public double getPrice() {
        return price;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public Post getLastSlogan() {
        return lastSlogan;
    }

    public int getStatus() {
        return status;
    }

    public String getAdKey() {
        return adKey;
    }

    public JSONArray getAdImages() {
        return adImages;
    }
}
