package lorbeto.yamarket.content.callback;

import com.common.core.data.model.ImageResult;

/**
 * ContentRequest calls this only when a callback was given to loadImage.
 */
public interface ImageCallback {
    /**
     *
     * @param callbackId id of callback passed from ContentRequest.loadImage 
     * @param theImage image loaded for the request
     */
    public void onImage(int callbackId, ImageResult theImage);
}
