/*
 * Holds decoded bitmaps in a map keyed by url and maps urls to files in ImageCache's disk cache.
 * ImageJob reads the map in compute on a worker thread and writes it in onComplete on the main
 * thread. It also picks the default drawable by type, and updateProfilePicture drops both the
 * bitmap and the cache file of a url so the next load fetches it again.
 */
package lorbeto.yamarket.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.common.core.data.model.ImageResult;
import com.melleno.lorbeto.android.R;
import com.melleno.lorbeto.android.YAThisApp;
import com.share.android.image.ImageCache;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where loaded images are kept: decoded bitmaps in memory by url, and the image files in the
 * shared disk cache of ImageCache. Also gives the default image shown until a load finishes.
 */
public class ImageStore {

	/**
	 * A concurrent map, because getCached runs on worker threads while putCached runs on the main
	 * thread.
	 */
	private ConcurrentHashMap<String, Bitmap> bitmaps = new ConcurrentHashMap<String, Bitmap>();

	/**
	 * The app argument is not kept.
	 */
	public ImageStore(YAThisApp app) {
	}

	public boolean isCached(String url) {
		// The null check matters because ConcurrentHashMap throws on a null key instead of
		// answering false.
		return url != null && bitmaps.containsKey(url);
	}

	/**
	 * Path of the cache file for the url (the file may not exist); null for a null url.
	 */
	public String getLocalPath(String url) {
		return url == null ? null : ImageCache.getInstance().getFilePath(url);
	}

	/**
	 * Type 2 (ad, slogan and grid pictures) gives the picture placeholder, any other type the
	 * default avatar.
	 */
	public ImageResult getDefaultImage(Context context, byte type) {
		// For example, type 2 gives img_replace_ad, while types 0, 1 or 3 all give
		// ico_user_avator.
		return new ImageResult(type == 2 ? R.drawable.img_replace_ad : R.drawable.ico_user_avator);
	}

	/**
	 * Forgets the bitmap and the cache file of the url, so the next load fetches it again.
	 */
	public void updateProfilePicture(String url) {
		if (url == null) {
			return;
		}
		// Both copies go, so a later load cannot fall back to the old picture from either the
		// memory map or the disk.
		bitmaps.remove(url);
		// File.delete returns false on failure, for instance when there is no file, and that
		// result is ignored.
		new File(getLocalPath(url)).delete();
	}

	Bitmap getCached(String url) {
		// The url must not be null, since ConcurrentHashMap.get throws on a null key.
		return bitmaps.get(url);
	}

	void putCached(String url, Bitmap bitmap) {
		bitmaps.put(url, bitmap);
	}
}
