package com.quaritia.baselibrary.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera photo helpers.
 */
public class CameraUtil {

    private static final int JPEG_QUALITY = 80;

    /**
     * Shrinks the photo at path to fit within width by height (either way round) and writes it
     * back to the same file as JPEG, upright (the EXIF rotation is applied).
     *
     * @return true when the file was rewritten
     */
    public static boolean compressImageFromFile(String path, float width, float height) {
        if (path == null || !new File(path).isFile() || width <= 0 || height <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        // Compare the long side with the long bound, so portrait and landscape fit the same box.
        float longBound = Math.max(width, height);
        float shortBound = Math.min(width, height);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        float scale = Math.min(longBound / longSide, shortBound / shortSide);

        int sample = 1;
        while (scale < 1f && longSide / (sample * 2) >= longBound) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        float rest = Math.min(longBound / Math.max(bitmap.getWidth(), bitmap.getHeight()),
                shortBound / Math.min(bitmap.getWidth(), bitmap.getHeight()));
        if (rest < 1f) {
            matrix.postScale(rest, rest);
        }
        int degrees = exifDegrees(path);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (!matrix.isIdentity()) {
            Bitmap changed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (changed != bitmap) {
                bitmap.recycle();
                bitmap = changed;
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    private static int exifDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
