/*
 * Static helpers for turning server JSON into views. The opt getters read one value from a
 * JSONObject or JSONArray and return a fixed default when it is missing, JSON null or unreadable,
 * so callers never handle JSONException. The other helpers pick the image-loading call by image
 * type, complete relative image paths, build list items from parsed factories, and show images and
 * toasts.
 */
package lorbeto.json.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.common.core.data.model.ImageResult;
import lorbeto.yamarket.adapter.BaseItem;
import lorbeto.yamarket.content.ContentRequest;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.callback.JsonFactory;
import lorbeto.yamarket.content.model.DataListParser;

public class JsonHelper {
    public static ImageResult loadImage(ContentRequest contentRequest, Context context, byte imageType,
            ImageCallback callback, int callbackId) {
        // fetchFromNetIfNotExists defaults to true.
        return loadImage(contentRequest, context, imageType, callback, callbackId, true);
    }

    public static ImageResult loadImage(ContentRequest contentRequest, Context context, byte imageType,
            ImageCallback callback, int callbackId, boolean fetchFromNetIfNotExists) {
        ImageResult imageResult = null;
        // Only imageType 0 and 2 pass fetchFromNetIfNotExists on. Every other value uses the four-argument
        // overload.
        if (imageType == 0) {
            imageResult = contentRequest.loadImage(context, imageType, callback, callbackId, fetchFromNetIfNotExists);
        } else if (imageType == 2) {
            imageResult = contentRequest.loadImage(context, imageType, callback, callbackId, fetchFromNetIfNotExists);
        } else {
            imageResult = contentRequest.loadImage(context, imageType, callback, callbackId);
        }
        return imageResult;
    }

    /**
     * 服务器的相对路径转为绝对路径
     * 
     * @param url
     */
    public static String toImageUrl(String url) {
        // A null url passes through as null.
        if (url == null) {
            return null;
        }
        // Text already containing the checked host part is returned unchanged; anything else is
        // appended straight after the fixed base with no separator added, so a path like /a.jpg
        // keeps its own slash.
        if (!url.contains("imagehost")) {
            url = "http://data.imagehost.example/img" + url;
        }
        return url;
    }

    /**
     * 从JSONArray中获取字符串
     * 
     * @param json
     * @param i
     */
    public static String optStringAt(JSONArray json, int i) {
        // Null for JSON null, for an index outside the array (isNull reports both) and when
        // getString throws.
        String value = null;
        if (!json.isNull(i)) {
            try {
                value = json.getString(i);
            } catch (JSONException e) {
            }
        }
        return value;
    }

    /**
     * 从Json中获取字符串
     * 
     * @param json
     * @param name
     */
    public static String optString(JSONObject json, String name) {
        // Unlike optStringAt, the default is the empty string, returned for a missing key, JSON
        // null or a failed read.
        String value = "";
        if (!json.isNull(name)) {
            try {
                value = json.getString(name);
            } catch (JSONException e) {
            }
        }
        return value;
    }

    /**
     * 为列表中的每个条目创建列表项
     * 
     * @param context
     * @param dataListParser
     */
    public static ArrayList createItems(Context context, DataListParser dataListParser) {
        // Each item must be a JsonFactory or the cast throws. List items keep item order, one per item.
        ArrayList jfs = dataListParser.getItems();
        ArrayList items = new ArrayList();
        for (int i = 0, len = jfs.size(); i < len; i++) {
            JsonFactory jf = (JsonFactory) jfs.get(i);
            BaseItem item = jf.createView(context);
            items.add(item);
        }
        return items;
    }

    /**
     * 显示Toast对话框
     * 
     * @param context
     * @param hint
     * @param length
     */
    public static void showToast(Context context, String hint, int length) {
        // Null or empty hints show nothing; length is passed to Toast as its duration.
        if (hint != null && hint.length() > 0) {
            Toast.makeText(context, hint, length).show();
        }
    }

    /**
     * 设置图片
     * 
     * @param image
     * @param imageResult
     */
    public static void setImage(ImageView image, ImageResult imageResult) {
        // imageResult must not be null; a bitmap result wins, otherwise its resource id is shown.
        if (imageResult.isBitmap()) {
            image.setImageBitmap(imageResult.getBitmap());
        } else {
            image.setImageResource(imageResult.getResourceId());
        }
    }

    /**
     * 从json中获取Long
     * 
     * @param json
     *            object对象
     * @param name
     *            获取键
     * @return 默认为0
     */
    public static long optLong(JSONObject json, String name) {
        // 0 for a missing key, JSON null or a value getLong cannot read, so a stored 0 looks the
        // same as absence.
        long result = 0;
        if (!json.isNull(name)) {
            try {
                result = json.getLong(name);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * 从JSONArray中的某一个位置获取JSONObject
     * 
     * @param array
     * @param index
     */
    public static JSONObject optObjectAt(JSONArray array, int index) {
        JSONObject object = null;
        // Null for JSON null, an out-of-range index or an element that is not an object.
        if (!array.isNull(index)) {
            try {
                object = array.getJSONObject(index);
            } catch (JSONException e) {
            }
        }
        return object;
    }

    /**
     * 从json中获取int
     * 
     * @param json
     * @param name
     */
    public static int optInt(JSONObject json, String name) {
        // Same defaults as optLong: 0 when the value is missing, null or unreadable.
        int value = 0;
        if (!json.isNull(name)) {
            try {
                value = json.getInt(name);
            } catch (JSONException e) {
            }
        }
        return value;
    }

    /**
     * 从json中获取浮点值
     * 
     * @param json
     * @param name
     */
    public static double optDouble(JSONObject json, String name) {
        // 0.0 when the value is missing, null or not numeric.
        double value = 0;
        if (!json.isNull(name)) {
            try {
                value = json.getDouble(name);
            } catch (JSONException e) {
            }
        }
        return value;
    }

    /**
     * 从json中获取逻辑值
     * 
     * @param json
     * @param name
     * @return true 是 false 否
     */
    public static boolean optBoolean(JSONObject json, String name) {
        // False for missing, null or non-boolean values, so absence reads as false.
        boolean value = false;
        if (!json.isNull(name)) {
            try {
                value = json.getBoolean(name);
            } catch (JSONException e) {
            }
        }
        return value;
    }

    /**
     * 从json中获取JSONObject
     * 
     * @param json
     *            json对象
     * @param name
     *            名称
     * @return JSONOject对象
     */
    public static JSONObject optObject(JSONObject json, String name) {
        // Null when missing, JSON null or not an object, so callers check before use.
        JSONObject object = null;
        if (!json.isNull(name)) {
            try {
                object = json.getJSONObject(name);
            } catch (JSONException e) {
            }
        }
        return object;
    }

    /**
     * 从json数组中获取jsonarray对象
     * 
     * @param json
     *            json对象
     * @param name
     *            名称
     * @return JSONArray对象
     */
    public static JSONArray optArray(JSONObject json, String name) {
        // Null when missing, JSON null or not an array.
        JSONArray array = null;
        if (!json.isNull(name)) {
            try {
                array = json.getJSONArray(name);
            } catch (JSONException e) {
            }
        }
        return array;
    }
}
