package com.valbevo.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks picked photos before they are shown or uploaded.
 */
public class BitmapCompressor {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    private static final int MAX_FILE_BYTES = 200 * 1024;

    /**
     * Decodes the image file scaled down by a power of two so that it fits about 480x800
     * (either orientation). Null when the file is not a readable image.
     */
    public static Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        if (w <= 0 || h <= 0) {
            return null;
        }
        int maxW = w > h ? MAX_HEIGHT : MAX_WIDTH;
        int maxH = w > h ? MAX_WIDTH : MAX_HEIGHT;
        int sampleSize = 1;
        while (w / (sampleSize * 2) >= maxW || h / (sampleSize * 2) >= maxH) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    /**
     * Writes the bitmap as JPEG to destPath, lowering the quality until the file is at most
     * 200 KB (or the quality reaches 30). A null bitmap writes nothing.
     */
    public static void bitmapToFile(Bitmap bitmap, String destPath) {
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > MAX_FILE_BYTES && quality > 30) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destPath);
            bytes.writeTo(out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            new File(destPath).delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
