package com.quaritia.baselibrary.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows images in ImageViews: the image is loaded and decoded on a worker thread and set on the
 * main thread. When a view is given a new image before the old one arrives (a recycled list row),
 * only the newest request is shown.
 */
public class ImgLoaderUtil {

    /** Images larger than this on either side are decoded at a smaller sample. */
    private static final int MAX_SIDE = 1280;
    private static final int TIMEOUT_MS = 15000;

    /** The last request per view; a result that is no longer the last one is dropped. */
    private static final Map<ImageView, String> LATEST = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImgLoader");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Shows the image at url (HTTP GET). */
    public static void glideShowImage(Context context, ImageView imageView, final String url) {
        load(imageView, "url:" + url, new Source() {
            @Override
            public Bitmap decode() throws IOException {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
                        return decodeBytes(readAll(in));
                    }
                } finally {
                    connection.disconnect();
                }
            }
        });
    }

    /** Shows the image file at path. */
    public static void glideShowLocalImage(Context context, ImageView imageView, final String path) {
        load(imageView, "file:" + path, new Source() {
            @Override
            public Bitmap decode() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(path, options);
            }
        });
    }

    /** Shows the drawable resource resId. */
    public static void glideShowLocalImage(Context context, final ImageView imageView, final int resId) {
        final Context resourceContext = context != null ? context : imageView.getContext();
        load(imageView, "res:" + resId, new Source() {
            @Override
            public Bitmap decode() {
                return BitmapFactory.decodeResource(resourceContext.getResources(), resId);
            }

            @Override
            public void onNoBitmap(ImageView view) {
                // Not a bitmap (e.g. a vector or shape drawable): let the view inflate it.
                view.setImageResource(resId);
            }
        });
    }

    private static void load(final ImageView imageView, final String key, final Source source) {
        if (imageView == null) {
            return;
        }
        LATEST.put(imageView, key);
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try {
                    decoded = source.decode();
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
                final Bitmap bitmap = decoded;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(LATEST.get(imageView))) {
                            return; // the view has been given another image since
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            source.onNoBitmap(imageView);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decodeBytes(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        while (Math.max(width, height) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private abstract static class Source {
        abstract Bitmap decode() throws IOException;

        /** Called on the main thread when nothing could be decoded; the view is left as it is. */
        void onNoBitmap(ImageView view) {
        }
    }
}
