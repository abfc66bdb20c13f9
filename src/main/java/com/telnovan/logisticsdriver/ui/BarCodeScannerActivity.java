package com.telnovan.logisticsdriver.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a barcode (shipment number) from a picture. It has the system camera take a full-size
 * picture into the app's files folder (MediaStore.EXTRA_OUTPUT through the app's FileProvider),
 * decodes it with zxing on a background thread, and finishes with RESULT_OK and the text in the
 * extra "barcode"; when nothing can be read it says so and finishes with RESULT_CANCELED.
 */
public class BarCodeScannerActivity extends Activity {

    /** Result extra: the text of the barcode read. */
    public static final String EXTRA_BARCODE = "barcode";
    /** The picture the camera writes, under getFilesDir() (shared by the "files" path). */
    static final String PICTURE_FILE_NAME = "barcode_scan.jpg";

    private static final int REQUEST_TAKE_PICTURE = 1;
    /** Longer side a picture is scaled down to before decoding, to bound memory and time. */
    private static final int MAX_DECODE_SIDE = 1600;
    /** Saved state: the picture was taken and is being decoded. */
    private static final String STATE_DECODING = "decoding";

    private File pictureFile;
    private boolean decoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A spinner is all this screen shows, while the picture is decoded.
        FrameLayout content = new FrameLayout(this);
        content.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setContentView(content);

        pictureFile = new File(getFilesDir(), PICTURE_FILE_NAME);
        if (savedInstanceState == null) {
            takePicture();
        } else if (savedInstanceState.getBoolean(STATE_DECODING)) {
            // Recreated while decoding: the old decode delivers to the old instance, so start again.
            startDecoding();
        }
        // Otherwise the camera is still open and its result will arrive in onActivityResult.
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_DECODING, decoding);
    }

    /** Opens the system camera, which writes its picture to pictureFile. */
    private void takePicture() {
        pictureFile.delete();
        try {
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pictureFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException | SecurityException | IllegalArgumentException e) {
            // No camera app, no camera permission, or the file provider is missing.
            Toast.makeText(this, "카메라를 실행할 수 없습니다.", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PICTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // The user left the camera without a picture.
            pictureFile.delete();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startDecoding();
    }

    private void startDecoding() {
        decoding = true;
        final File file = pictureFile;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String decoded;
                try {
                    decoded = decodePicture(file);
                } catch (RuntimeException | OutOfMemoryError e) {
                    // An unreadable picture counts as no barcode; the screen must still finish.
                    decoded = null;
                }
                final String text = decoded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(text);
                    }
                });
            }
        }, "BarCodeDecode").start();
    }

    /** Finishes with the text read, or with RESULT_CANCELED and a message when there is none. */
    private void deliver(String text) {
        if (isFinishing() || isDestroyed()) {
            // This instance was replaced (the new one decodes the picture again) or closed.
            return;
        }
        decoding = false;
        pictureFile.delete();
        if (text != null) {
            Intent result = new Intent();
            result.putExtra(EXTRA_BARCODE, text);
            setResult(RESULT_OK, result);
        } else {
            Toast.makeText(this, "바코드를 인식하지 못했습니다. 다시 촬영해 주세요.", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Decodes the barcode in the picture file, scaled down so that its longer side is at most
     * MAX_DECODE_SIDE; null when the file is missing or holds no readable barcode.
     */
    static String decodePicture(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        readBitmap(file, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = readBitmap(file, options);
        if (bitmap == null) {
            return null;
        }
        return decodeBitmap(bitmap);
    }

    /** Reads the picture file as a stream; null when it cannot be read or decoded. */
    private static Bitmap readBitmap(File file, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes a barcode of any format zxing knows, trying harder. The picture is tried as taken
     * and then turned a quarter, since a one-dimensional code must run across the rows; each with
     * the local (hybrid) and then the global threshold.
     */
    static String decodeBitmap(Bitmap bitmap) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        for (int turn = 0; turn < 2; turn++) {
            Bitmap picture = bitmap;
            if (turn == 1) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                picture = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            int width = picture.getWidth();
            int height = picture.getHeight();
            int[] pixels = new int[width * height];
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap[] binaryBitmaps = {
                    new BinaryBitmap(new HybridBinarizer(source)),
                    new BinaryBitmap(new GlobalHistogramBinarizer(source))
            };
            for (BinaryBitmap binaryBitmap : binaryBitmaps) {
                try {
                    return reader.decodeWithState(binaryBitmap).getText();
                } catch (ReaderException e) {
                    // Not found with this threshold or turn; try the next.
                } finally {
                    reader.reset();
                }
            }
        }
        return null;
    }
}
