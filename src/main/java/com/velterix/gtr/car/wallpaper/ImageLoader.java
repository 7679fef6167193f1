/*
 * Shares one image cache across the app's asset photos. load answers from the LruCache at once, or
 * queues a decode on one background thread. That thread stores the result and posts it to the
 * caller's callback on the main thread. All callers share one instance and one cache, built from
 * the application context. Decodes run one at a time, in the order they were asked for.
 */
package com.velterix.gtr.car.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them in a memory cache, an eighth of the
 * heap in size.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    /**
     * A single worker thread, so decodes never overlap and a long queue delays later images.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(final String key, final BitmapDrawable value) {
                    // Counts the bitmap's pixel bytes: 1080 × 1920 at ARGB_8888 is 8,294,400.
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageLoader(final Context context) {
        this.context = context;
    }

    /**
     * Returns the app's one loader.
     */
    public static synchronized ImageLoader get(final Context context) {
        if (instance == null) {
            // Keeping the application context rather than the caller's means the loader holds no
            // activity for the life of the process.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null after starting to decode it; the decoded
     * drawable then goes to the callback on the main thread.
     */
    public BitmapDrawable load(final String assetPath, final ThumbnailCallback callback) {
        // Two loads of an uncached path made before the first decode finishes both queue a decode.
        // The second put replaces the first entry.
        final BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // A failed decode caches nothing and never calls the callback, so the view keeps
                // what it showed.
                if (drawable == null) {
                    return;
                }
                // LruCache synchronizes its methods, so this put on the worker thread may run
                // while the main thread reads the cache.
                cache.put(assetPath, drawable);
                // Posting keeps the callback, which touches views, on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(final String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, and that null becomes this
            // method's result too.
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (final IOException e) {
            Log.w("ImageLoader", "Cannot read " + assetPath, e);
            return null;
        }
    }
}
