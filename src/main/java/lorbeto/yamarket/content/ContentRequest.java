/*
 * Loads one image for a URL, returning a placeholder at once and delivering the real image later.
 * loadImage tries the image store's cache, then a local file at the store's path, then the
 * network, and hands this request to the image service for the chosen source. The service later
 * calls onLoaded, which keeps the image and passes it to the callback with its id. Once an image
 * is kept, loadImage returns it directly.
 */
package lorbeto.yamarket.content;

import android.content.Context;
import android.util.Log;

import com.common.core.data.model.ImageResult;
import com.melleno.lorbeto.android.YAThisApp;
import com.share.android.FileUtils;

import lorbeto.yamarket.content.callback.ImageCallback;

public class ContentRequest {

    private String url;
    private ImageResult image;

    private ImageCallback callback;
    private int callbackId;
    private boolean deferred;
    private boolean cancelled;
    /**
     * Each size limit defaults to 100, and nothing in this class changes it.
     */
    private int maxWidth = 100;
    private int maxHeight = 100;
    
    public ContentRequest() {
    }
    
    public ContentRequest(String url) {
		this.url = url;
    }
    
    
    public ImageResult loadImage(Context context, byte imageType, ImageCallback callback, int callbackId) {
    	return this.loadImage(context, imageType, callback, callbackId, true);
    }
    
    
    public ImageResult loadImage(Context context, byte imageType, ImageCallback callback, int callbackId, boolean fetchFromNetIfNotExists) {
    	// An image kept by an earlier onLoaded skips every lookup and service call.
    	if (null != image) {
    		return image;
    	}
    	// Each call replaces the stored callback and id, so only the latest caller is told when
    	// the image arrives.
    	this.callback = callback;
        this.callbackId = callbackId;

    	//check if need to get the image from data cache
    	YAThisApp app = ((YAThisApp)context.getApplicationContext());

    	/**
    	 * 先查缓存，再查sd卡，都没有且允许时才从网络取
    	 */

    	if(app.getImageStore().isCached(url)){
            Log.i("test","cache get");
        // data cache
    		app.getImService().loadFromCache(this);
    	}
    	else if(FileUtils.fileExists(app.getImageStore().getLocalPath(url))){

            Log.i("test","sd get");

    		app.getImService().loadFromFile(this);
    	}
    	else{
            Log.i("test","net get");

    		// With the flag false and no cached or local copy, nothing is requested and only the
    		// placeholder comes back.
    		if(fetchFromNetIfNotExists){
                app.getImService().loadFromNetwork(this);
            }

    	}
    	// Every path that reaches here returns the placeholder, whatever source was started; the
    	// real image comes through onLoaded.
    	return app.getImageStore().getDefaultImage(context, imageType);
    }
    
    public void onLoaded(ImageResult theImage) {
        // Without a callback the image is neither kept nor passed on, so a later loadImage starts
        // a new lookup.
        if (null != callback) {
            image = theImage;
            callback.onImage(callbackId, image);
        }
    }
    
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
    
    public boolean isCancelled() {
        return this.cancelled;
    }
    
    public String getUrl() {
        return url;
    }
    
    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }
    
    public boolean isDeferred() {
        return deferred;
    }
    
    /**
     * Get the maximum width.
     *
     * @return Maximum width; 0 is returned as 1.
     */
    public int getMaxWidth() {
        return 0 == maxWidth ? 1 : maxWidth;
    }

    /**
     * Get the maximum height.
     *
     * @return Maximum height; 0 is returned as 1.
     */
    public int getMaxHeight() {
        return 0 == maxHeight ? 1 : maxHeight;
    }
}
