/*
 * Loads asset photos as drawables. A cache hit returns at once; a miss returns null and queues a
 * decode on one background thread. The result is posted back to the main thread, cached there and
 * passed to the ImageLoadCallback. One instance per application context is shared by every screen,
 * so a photo decoded for one screen is ready for the next.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's photo loader: decodes photos from their assets off the UI thread and keeps them in a
 * memory cache of an eighth of the heap.
 */
public final class CaptionPreferences {
    private static CaptionPreferences instance;
    private final Context context;
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The limit and sizeOf both count bytes. With a 256 MB heap the limit is 32 MB, and a
     * 1080×1920 ARGB_8888 photo takes 8,294,400 bytes, so about four fit before the least recently
     * used one is evicted.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String assetPath, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private CaptionPreferences(Context context) {
        this.context = context;
    }

    /** The loader of the context's application. */
    public static synchronized CaptionPreferences getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A different application context gets a fresh loader with an empty cache.
        if(instance == null || instance.context != application) {
            instance = new CaptionPreferences(application);
        }
        return instance;
    }

    /**
     * The cached photo at once; else null, and the photo is decoded off the UI thread, cached and
     * handed to the callback on the UI thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if(cached != null) {
            return cached;
        }
        // A miss is not recorded as pending, so two requests for the same uncached path both
        // decode it and both callbacks fire.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode is not cached, so the next request tries again; the
                        // callback still receives null.
                        if(drawable != null) {
                            cache.put(assetPath, drawable);
                        }
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        Resources resources = context.getResources();
        try(InputStream input = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
