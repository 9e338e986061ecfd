/*
 * Holds process-wide decode limits and turns an input stream into a Bitmap that is sampled down to
 * fit given bounds. The limit fields start at 0, and the getters fall back to 2048 until both are
 * set above 0. decode does not read the fields; it takes its limits as arguments.
 */
package com.mivorio.dev745235.app826061;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images no larger than the limits, which ImageLoader sets from the GL texture size.
 */
public final class BitmapDecoder {

    /**
     * 0 until set; until then the decode limits are FALLBACK_MAX_SIZE.
     */
    static int maxWidth = 0;
    static int maxHeight = 0;

    /**
     * The texture size that every GL ES device takes.
     */
    private static final int FALLBACK_MAX_SIZE = 2048;

    /**
     * True only when both limits are above 0. If one limit is set alone, this still reports unset,
     * although each getter falls back on its own.
     */
    public static boolean hasMaxSize() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth > 0 ? maxWidth : FALLBACK_MAX_SIZE;
    }

    public static int getMaxHeight() {
        return maxHeight > 0 ? maxHeight : FALLBACK_MAX_SIZE;
    }

    /**
     * Reads the image's size first, then decodes it sampled down by the smallest power of two
     * that brings it within maxWidth x maxHeight. Returns null when the data is no image.
     */
    public static Bitmap decode(InputStream is, int maxWidth, int maxHeight) throws IOException {
        // The whole stream is buffered in memory because the data is decoded twice, once for the
        // bounds and once for the pixels, and a stream cannot be read again.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int numRead;
        while ((numRead = is.read(buffer)) != -1) {
            bytes.write(buffer, 0, numRead);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled, and no pixels are
        // allocated.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Doubles until the sampled size fits both limits. For example, 5000 x 3000 with limits
        // 2048 x 2048 goes 1, 2, 4: 5000 exceeds 4096 but not 8192, so the sample size is 4.
        while (options.outWidth > maxWidth * sampleSize || options.outHeight > maxHeight * sampleSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The decoder treats inSampleSize as a power of two, and the doubling loop always yields
        // one.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
