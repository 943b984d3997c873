/*
 * Fetches one image in two phases. compute picks the bitmap from memory, or reads raw bytes from
 * the cache file or the network and decodes them scaled to the request's bounds. onComplete then
 * stores a non-null bitmap in ImageStore and passes it to the request. Network bytes are also
 * written to ImageCache, the store that ImageStore.getLocalPath takes its file paths from.
 */
package lorbeto.yamarket.data;

import android.graphics.Bitmap;

import com.common.core.data.model.ImageResult;
import com.share.android.image.ImageCache;
import com.share.util.BitmapUtils;

import java.io.FileInputStream;
import java.io.IOException;

import lorbeto.yamarket.content.ContentRequest;
import lorbeto.yamarket.task.AsyncJob;

/**
 * One image load of ImHelper: compute() gets the bitmap on a worker thread, onComplete() keeps it
 * in memory and hands it to the request on the main thread.
 */
class ImageJob extends AsyncJob {

	private final ImHelper owner;
	private final ImageStore imageStore;
	private final ContentRequest request;
	private final int source;

	ImageJob(ImHelper owner, ImageStore imageStore, ContentRequest request, int source) {
		// The source code also goes to AsyncJob, which keeps it for its own use.
		super(source);
		this.owner = owner;
		this.imageStore = imageStore;
		this.request = request;
		this.source = source;
	}

	@Override
	public Object compute() {
		String url = request.getUrl();
		// A memory hit is returned as it is, with no decoding; a url that is not held yields null,
		// so onComplete then delivers nothing.
		if (source == ImHelper.FROM_CACHE) {
			return imageStore.getCached(url);
		}
		byte bytes[] = null;
		if (source == ImHelper.FROM_FILE) {
			try {
				// The file path comes from ImageCache through ImageStore; a missing file or a read
				// error is printed and leaves bytes null, which ends in a null result.
				FileInputStream in = new FileInputStream(imageStore.getLocalPath(url));
				bytes = BitmapUtils.readBytes(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Any source other than FROM_CACHE or FROM_FILE downloads.
			bytes = owner.loader.download(url);
			if (bytes != null) {
				// Only non-null downloaded bytes are written to the disk cache.
				ImageCache.getInstance().put(url, bytes);
			}
		}
		if (bytes == null) {
			return null;
		}
		// The request's maximum width and height bound the decode, so large files come back as a
		// scaled-down bitmap rather than at full size.
		return BitmapUtils.decodeSampled(bytes, request.getMaxWidth(), request.getMaxHeight());
	}

	@Override
	public void onComplete() {
		// The cast holds because compute only ever returns a Bitmap or null.
		Bitmap bitmap = (Bitmap) getJobResult();
		// For a cancelled request, or when nothing was loaded, nothing is cached and onLoaded is
		// never called.
		if (bitmap != null && !request.isCancelled()) {
			imageStore.putCached(request.getUrl(), bitmap);
			request.onLoaded(new ImageResult(bitmap));
		}
	}
}
