/*
 * Keeps downloaded image bytes in a process-wide cache with two tiers: a URL-keyed map in memory
 * and one file per URL under a fixed folder on external storage. put fills both tiers and contains
 * checks either. loadSampled reads memory first, then the file, and returns a downscaled JPEG
 * rather than the stored bytes.
 */
package com.share.android.image;

import android.graphics.Bitmap;
import android.os.Environment;

import com.share.android.FileUtils;
import com.share.util.BitmapUtils;
import com.share.util.HashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCache {

    /**
     * Maps URL strings to the original downloaded byte arrays; the map is raw, so reads cast back
     * to byte[].
     */
    private ConcurrentHashMap memory;
    private String cacheDirPath;
    private static ImageCache instance = null;

    private ImageCache() {
        memory = new ConcurrentHashMap();
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * If writing fails, the partial file is deleted so that fileExists does not later find a
     * truncated image.
     */
    private void writeFile(String fileName, byte bytes[]) {
        FileUtils.createParentDirs(fileName);
        try (FileOutputStream fos = new FileOutputStream(fileName)) {
            fos.write(bytes);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            new File(fileName).delete();
        }
    }

    /**
     * A URL already in memory is skipped, so a repeat put neither replaces its bytes nor rewrites
     * its file.
     */
    public synchronized void put(String url, byte bytes[]) {
        if (!memory.containsKey(url)) {
            // At most 20 images are kept in memory; the others are read from their cache files
            if (memory.size() >= 20) {
                // The evicted entry is whichever key the map's enumeration yields first, which is
                // not tied to insertion order; its file stays on disk.
                memory.remove(memory.keys().nextElement());
            }
            memory.put(url, bytes);
            // Must match getFilePath(url), which readers use.
            String fileName = getCacheDir() + HashUtils.hash(url);
            if (!FileUtils.fileExists(fileName)) {
                writeFile(fileName, bytes);
            }
        }
    }

    public boolean contains(String url) {
        boolean b = memory.containsKey(url);
        if (!b) {
            b = FileUtils.fileExists(getFilePath(url));
        }
        return b;
    }

    /**
     * Returns null when the URL is in neither tier, when decoding fails or when reading the file
     * throws. Example: a 1200x800 image requested at 600x600 is capped to 480x480 and decoded with
     * a sample size of 3.
     */
    public byte[] loadSampled(ImageRequest request) {
        byte b[] = null;
        int maxWidth = request.width;
        int maxHeight = request.height;
        // Requested sizes are capped at 480 pixels
        if (maxWidth > 480) {
            maxWidth = 480;
        }
        if (maxHeight > 480) {
            maxHeight = 480;
        }
        String url = request.url;
        if ((b = (byte[]) memory.get(url)) != null) {
            Bitmap bm = BitmapUtils.decodeSampled(b, maxWidth, maxHeight);
            if (bm != null) {
                b = BitmapUtils.toJpegBytes(bm);
                bm.recycle();
            } else {
                b = null;
            }
        } else {
            String path = getFilePath(url);
            if (FileUtils.fileExists(path)) {
                try {
                    b = BitmapUtils.readBytes(new FileInputStream(path));
                    Bitmap bm = BitmapUtils.decodeSampled(b, maxWidth, maxHeight);
                    if (bm != null) {
                        b = BitmapUtils.toJpegBytes(bm);
                        bm.recycle();
                    } else {
                        b = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * Built once; the trailing separator lets a hashed name be appended directly.
     */
    public String getCacheDir() {
        if (cacheDirPath == null) {
            cacheDirPath = Environment.getExternalStorageDirectory() + File.separator + "qugao" + File.separator + "img" + File.separator;
        }
        return cacheDirPath;
    }

    public String getFilePath(String url) {
        return getCacheDir() + HashUtils.hash(url);
    }

}
