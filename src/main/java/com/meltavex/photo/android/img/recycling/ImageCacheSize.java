/*
 * Supplies the sizing, keys and per-source loaders behind ImageCache. Each loader turns a url into
 * a CountingBitmapDrawable tagged with that url, or null when the decode yields no bitmap. Http
 * images are downloaded once into a disk cache file named by the url's MD5 and decoded from there.
 * Files, resources, and streams from contacts, content providers and assets are decoded directly,
 * sampled by the request size in the options.
 */
package com.meltavex.photo.android.img.recycling;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import com.meltavex.photo.android.img.ImageLoader2;
import com.meltavex.photo.android.img.recycling.drawable.CountingBitmapDrawable;
import com.meltavex.photo.android.utils.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Cache sizes and keys, and the loaders of each image source: http (through a disk cache), file,
 * content, assets and resources. Each decode is sampled down to the size the options ask for.
 */
public class ImageCacheSize {

    public static int getMemoryCacheSize(float fraction) {
        // Example: a 256 MB heap limit at 0.125 gives 32 MB; the min keeps the int cast in range
        // when the heap is very large.
        return (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() * fraction);
    }

    public static String buildCacheKey(String url, DisplayOptions options) {
        // Null options use the default suffix 0x0, so null and default options share the same
        // entries.
        return url + "#" + (options != null ? options.getCacheSuffix() : new DisplayOptions().getCacheSuffix());
    }

    /** Released bitmaps are recycled at once rather than pooled. */
    public static boolean canReuseBitmaps() {
        return false;
    }

    private static Context context() {
        return ImageCache.context();
    }

    static File getDiskCacheDir() {
        // Uses the same external-then-internal choice with its own images subfolder, and mkdirs
        // runs again on every call.
        File base = context().getExternalCacheDir();
        if (base == null) {
            base = context().getCacheDir();
        }
        File dir = new File(base, "images");
        dir.mkdirs();
        return dir;
    }

    public static Drawable loadHttp(String url, DisplayOptions options, final Handler handler,
            final DisplayListener listener) throws ImageLoadException, IOException {
        File file = new File(getDiskCacheDir(), Md5Utils.md5(url));
        // A non-empty file named by the url's MD5 counts as a disk hit, so a completed download is
        // reused without any network access.
        if (!file.exists() || file.length() == 0) {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            // With no connected network, the load fails with TYPE_NETWORK_DENIED before any
            // connection is opened.
            if (info == null || !info.isConnected()) {
                throw new ImageLoadException(null, ImageLoadException.TYPE_NETWORK_DENIED);
            }
            // The download goes into a .tmp sibling that is renamed only after the copy finishes,
            // so an interrupted download never looks like a disk hit.
            File tmp = new File(file.getPath() + ".tmp");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            InputStream in = null;
            OutputStream out = null;
            try {
                // Any status other than 200 becomes a FileNotFoundException naming the url and the
                // status code.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new FileNotFoundException(url + ": HTTP " + conn.getResponseCode());
                }
                // This is -1 when the server sends no length, and progress is then not reported.
                final int total = conn.getContentLength();
                in = conn.getInputStream();
                out = new FileOutputStream(tmp);
                byte[] buffer = new byte[8192];
                int read;
                int done = 0;
                while ((read = in.read(buffer)) != -1) {
                    // Cancellation is checked before each chunk of up to 8 KB is written; it
                    // deletes the partial temp file and returns null instead of a drawable.
                    if (listener != null && listener.isCancelled()) {
                        out.close();
                        tmp.delete();
                        return null;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (listener != null && total > 0) {
                        // The running count is copied into a final local for the runnable because
                        // done keeps changing; progress is posted through the handler when there
                        // is one, otherwise it runs on this thread.
                        final int current = done;
                        Runnable progress = new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(current, total);
                            }
                        };
                        if (handler != null) {
                            handler.post(progress);
                        } else {
                            progress.run();
                        }
                    }
                }
            } finally {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                conn.disconnect();
            }
            // A failed rename leaves the data in the .tmp file and reports an IOException.
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot store " + file);
            }
        }
        // Fresh downloads and disk hits both decode from the cached file, sampled to the request
        // size.
        return toDrawable(url, ImageLoader2.decodeSampledBitmap(file.getPath(), options.width, options.height));
    }

    public static Drawable loadFile(String url, DisplayOptions options) throws IOException {
        // Accepts either a file-scheme url, whose prefix is cropped off, or a bare path.
        String path = ImageSource.fromUrl(url) == ImageSource.FILE ? ImageSource.FILE.crop(url) : url;
        if (!new File(path).exists()) {
            throw new FileNotFoundException(path);
        }
        return toDrawable(url, ImageLoader2.decodeSampledBitmap(path, options.width, options.height));
    }

    public static Drawable loadDrawable(String url, DisplayOptions options) {
        // The url must wrap a decimal resource id, as displayResource builds it; anything else
        // throws NumberFormatException.
        int resId = Integer.parseInt(ImageSource.DRAWABLE.crop(url));
        Resources res = context().getResources();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, bounds);
        // A resource that is not a bitmap leaves outWidth non-positive after the bounds pass,
        // which routes it to getDrawable below.
        if (bounds.outWidth > 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = ImageLoader2.calculateInSampleSize(bounds, options.width, options.height);
            Bitmap bitmap = BitmapFactory.decodeResource(res, resId, opts);
            if (bitmap != null) {
                return toDrawable(url, bitmap);
            }
        }
        // Colours, shapes and selectors are not bitmaps: shown as they are.
        return res.getDrawable(resId);
    }

    public static Drawable decodeStream(String url, InputStream in, DisplayOptions options) throws IOException {
        if (in == null) {
            throw new FileNotFoundException(url);
        }
        // The whole stream is buffered in memory because it can be read only once but is decoded
        // twice, once for its bounds and once for its pixels.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            // The stream is closed here even when reading fails, so the caller hands over its
            // ownership.
            in.close();
        }
        byte[] data = bytes.toByteArray();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = ImageLoader2.calculateInSampleSize(bounds, options.width, options.height);
        return toDrawable(url, BitmapFactory.decodeByteArray(data, 0, data.length, opts));
    }

    public static InputStream openContactStream(String url) throws IOException {
        // Returns null for a contact without a photo; decodeStream reports a null stream as
        // FileNotFoundException.
        return ContactsContract.Contacts.openContactPhotoInputStream(context().getContentResolver(), Uri.parse(url));
    }

    public static InputStream openContentStream(String url) throws IOException {
        return context().getContentResolver().openInputStream(Uri.parse(url));
    }

    public static InputStream openAssetStream(String url) throws IOException {
        return context().getAssets().open(ImageSource.ASSETS.crop(url));
    }

    private static Drawable toDrawable(String url, Bitmap bitmap) {
        // A failed decode gives null rather than a drawable.
        if (bitmap == null) {
            return null;
        }
        CountingBitmapDrawable d = new CountingBitmapDrawable(context().getResources(), bitmap);
        d.setUri(url);
        return d;
    }
}
