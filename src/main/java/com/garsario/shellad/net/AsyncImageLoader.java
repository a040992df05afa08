/*
 * Loads icon images for views in three tiers: an in-memory map of soft references, PNG copies
 * saved under FileUtil's save path, and an HTTP download on a shared five-thread pool.
 * loadDrawable returns an image at once when a tier already holds it; otherwise it returns null
 * and later passes the result to an ImageCallback on the handler's thread. LoadImage wraps this
 * for an ImageView and, when the download fails, falls back to an asset under moregame/ named by
 * FileUtil.getFileNameFromDownloadUrl. Downloaded images are stored in the memory map and written
 * to disk for later runs.
 */
package com.garsario.shellad.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.garsario.shellad.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

    /**
     * Receives the decoded image, or null when nothing could be decoded or an exception occurred;
     * it is always invoked through handler.post.
     */
    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable);
    }

    /**
     * Keyed by the full image URL; soft references let the garbage collector reclaim images under
     * memory pressure, and the synchronized wrapper lets pool threads and the UI thread share the
     * map.
     */
    public Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    /**
     * Static, so every loader instance shares the same five worker threads.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(5);

    public AsyncImageLoader() {
    }

    /**
     * Bound to the thread that constructs the loader, which must have a Looper; callbacks are
     * posted back to that thread.
     */
    private final Handler handler = new Handler();

    public Drawable loadDrawable(final Context context, final String imageUrl, final ImageCallback callback) {

        // A URL still in the map whose image was reclaimed skips the disk check and goes straight
        // to a new download.
        if (imageCache.containsKey(imageUrl)) {
            SoftReference<Drawable> softReference = imageCache.get(imageUrl);
            if (softReference.get() != null) {
                return softReference.get();
            }
        } else if (useTheImage(context, imageUrl) != null) {
            return useTheImage(context, imageUrl);
        }

        // Download, decode, caching and saving all run on a pool thread; only the callback runs on
        // the handler's thread.
        executorService.submit(new Runnable() {
            public void run() {
                try {
                    InputStream in = AsyncImageLoader.getStreamFromURL(imageUrl);
                    final Drawable loaded;
                    try {
                        loaded = Drawable.createFromStream(in, null);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }

                    // A null result is not cached, so a later call retries the download.
                    if (loaded != null) {
                        imageCache.put(imageUrl, new SoftReference<Drawable>(loaded));
                    }

                    handler.post(new Runnable() {
                        public void run() {
                            callback.imageLoaded(loaded);
                        }
                    });
                    // The file is written after the callback is queued, so the image can appear on
                    // screen before its disk copy exists.
                    saveFile(context, loaded, imageUrl);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            callback.imageLoaded(null);
                        }
                    });
                }
            }
        });

        // Null here means the image will arrive later through the callback, not that it is
        // missing.
        return null;
    }

    /**
     * Synchronous variant: it blocks the calling thread, bypasses both caches and wraps any
     * failure in a RuntimeException.
     */
    public Drawable loadImageFromUrl(String url) {
        try {
            return Drawable.createFromStream(new URL(url).openStream(), null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The callback sets the view's background rather than its image content; a hit from memory or
     * disk is applied directly below instead.
     */
    public void LoadImage(final Context context, final String url, final ImageView iv) {
        Drawable cacheImage = loadDrawable(context, url, new AsyncImageLoader.ImageCallback() {
            public void imageLoaded(Drawable imageDrawable) {
                if (imageDrawable != null) {
                    iv.setBackgroundDrawable(imageDrawable);
                } else {
                    // The download failed, so try the copy bundled in assets and cache it under
                    // the remote URL so later calls find it in memory.
                    Drawable d;
                    try {
                        d = Drawable.createFromStream(context.getResources().getAssets()
                                .open("moregame/" + FileUtil.getFileNameFromDownloadUrl(url)), null);

                        if (d != null) {
                            imageCache.put(url, new SoftReference<Drawable>(d));
                            iv.setBackgroundDrawable(d);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        if (cacheImage != null) {
            iv.setBackgroundDrawable(cacheImage);
        }
    }

    /**
     * Writes the drawable as a PNG at the save path, creating the folder and file when needed; any
     * failure, including a drawable that is not a BitmapDrawable, is printed and otherwise
     * ignored.
     */
    public void saveFile(Context context, Drawable dw, String url) {
        try {
            BitmapDrawable bd = (BitmapDrawable) dw;

            Bitmap bm = bd.getBitmap();

            String fileName = FileUtil.getFileNameFromDownloadUrl(url);
            String path = FileUtil.getSavePath(context);

            File file = new File(path + fileName);

            System.out.println(path + fileName);
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

            try {
                bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the PNG saved earlier for this URL, or null when no file exists or it cannot be
     * decoded.
     */
    public Drawable useTheImage(final Context context, final String imageUrl) {
        BitmapDrawable drawable = null;
        String imageSDCardPath = FileUtil.getSavePath(context) + FileUtil.getFileNameFromDownloadUrl(imageUrl);
        File file = new File(imageSDCardPath);

        if (file.exists()) {
            Bitmap bmpDefaultPic = BitmapFactory.decodeFile(imageSDCardPath, null);
            if (bmpDefaultPic != null && bmpDefaultPic.toString().length() > 3) {
                drawable = new BitmapDrawable(bmpDefaultPic);
            }
        }

        return drawable;
    }

    /**
     * Opens a default GET connection and returns the response body stream, or null on any failure;
     * disconnect is called only on failure, so the caller closes the returned stream.
     */
    public static InputStream getStreamFromURL(String imageURL) {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageURL);
            connection = (HttpURLConnection) url.openConnection();
            in = connection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
        }
        return in;
    }

}
