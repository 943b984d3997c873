package lorbeto.yamarket.data;

import com.melleno.lorbeto.android.YAThisApp;
import com.share.android.image.ImageLoader;

import lorbeto.yamarket.content.ContentRequest;

/**
 * Loads the image of a ContentRequest in the background (JobExecutor) from the memory cache, the
 * cache file or the network. The result always reaches ContentRequest.onLoaded later on the main
 * thread, never during the call.
 */
public class ImHelper {

	static final int FROM_CACHE = 0;
	static final int FROM_FILE = 1;
	static final int FROM_NETWORK = 2;

	private YAThisApp app;
	final ImageLoader loader;

	public ImHelper(YAThisApp app) {
		this.app = app;
		// Created here, on the main thread, because its handler needs the main looper.
		loader = ImageLoader.getInstance();
	}

	public void loadFromCache(ContentRequest request) {
		submit(request, FROM_CACHE);
	}

	public void loadFromFile(ContentRequest request) {
		submit(request, FROM_FILE);
	}

	public void loadFromNetwork(ContentRequest request) {
		submit(request, FROM_NETWORK);
	}

	private void submit(ContentRequest request, int source) {
		app.getJobExecutor().submit(new ImageJob(this, app.getDbHelper(), request, source));
	}
}
