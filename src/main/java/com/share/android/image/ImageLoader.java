/*
 * Runs image requests on a thread pool and reports back through a Handler. submit wraps a request
 * in a LoadTask, the task uses download and the shared cache, and LoaderHandler calls the
 * callback.
 */
package com.share.android.image;

import android.os.Handler;

import com.share.util.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    private static ImageLoader instance;
    private ThreadPoolExecutor executor;
    Handler handler;

    private ImageLoader() {
        // When 50 threads are busy and 50 tasks are queued, execute throws
        // RejectedExecutionException out of submit.
        executor = new ThreadPoolExecutor(4, 50, 1L, TimeUnit.SECONDS, new ArrayBlockingQueue(50));
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // and callbacks run there.
        handler = new LoaderHandler(this);
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Buffers the whole response with five-second timeouts; null on a malformed URL or I/O
     * failure.
     */
    public byte[] download(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            try (InputStream inputStream = urlConnection.getInputStream()) {
                return BitmapUtils.readBytes(inputStream);
            }
        } catch (MalformedURLException e) {
            System.out.println("fail imgUrl=" + imgUrl);
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("fail imgUrl=" + imgUrl);
            e.printStackTrace();
        }
        return null;
    }

    public ImageRequest createRequest(int tag, String url, ImageCallback callback) {
        return new ImageRequest(this, tag, url, callback);
    }

    public void submit(ImageRequest request) {
        executor.execute(new LoadTask(this, request));
    }


}
