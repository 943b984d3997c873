/*
 * Wraps one image as a ContentRequest for a grid cell. The URL comes either from the constructor
 * path or from the "imagePath" key, and each is first passed through toImageUrl.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.ContentRequest;
import lorbeto.yamarket.adapter.ImageGridItem;
import lorbeto.yamarket.content.callback.JsonFactory;

public class ImageItem extends BaseItem implements JsonFactory {
		/**
		 * Never assigned, so getId always returns 0.
		 */
		private int id;
		private ContentRequest image;
		
		public ImageItem(String imagePath) {
        imagePath = JsonHelper.toImageUrl(imagePath);
		  	image = new ContentRequest(imagePath);
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public JsonFactory fromJson(JSONObject json) {
		  return parse(json);
	  }

		public ContentRequest getImage() {
		  return image;
	  }

    @Override
    public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
      return new ImageGridItem(context, this);
    }

  /** Fills this item from json. */
  public ImageItem parse(JSONObject json) {
      // Replaces the image that the constructor set.
      String i = JsonHelper.optString(json, "imagePath");
      i = JsonHelper.toImageUrl(i); 
      image = new ContentRequest(i);
    return this;
  }

}
