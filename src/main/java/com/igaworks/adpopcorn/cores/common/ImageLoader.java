package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from http and file URLs off the main thread and sets them on the main thread.
 */
public class ImageLoader {
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Clears the view, then loads and sets the image. The image is scaled to width and height
     * when both are above 0; options (may be null) go to BitmapFactory. A view that is given
     * another URL before the image arrives does not get it.
     */
    public static void loadImage(Context context, final String url, final ImageView view, final int width, final int height, final BitmapFactory.Options options) {
        view.setTag(url);
        view.setImageDrawable(null);
        executor.execute(new Runnable() {
            public void run() {
                Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } catch (Exception e) {
                    return;
                }
                if (bitmap != null && width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                final Bitmap image = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (image != null && Objects.equals(url, view.getTag())) {
                            view.setImageBitmap(image);
                        }
                    }
                });
            }
        });
    }
}
