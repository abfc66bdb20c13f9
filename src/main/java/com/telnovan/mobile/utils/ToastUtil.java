/*
 * Shows toasts through one shared Toast built on the application context. Each public method only
 * chooses short or long duration and bottom, centre or top gravity. It then calls the showToast
 * overload for a String or a resource id.
 */
package com.telnovan.mobile.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.telnovan.logisticsdriver.BaseApplication;

public class ToastUtil {

    /**
     * Created on the first call and reused afterwards, so later calls change only text and
     * gravity. Their duration is ignored, because it is set only in makeText.
     */
    private static Toast toast;

    /**
     * 在子线程运行时，运行即弹出提示,可以用在接口回调中
     *
     * @param text             文本
     */
    public static void showOnUIThread(final CharSequence text) {
        // Posts the toast to the main thread's Looper and returns at once, so the calling thread
        // goes on with its work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showToast(text, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        });
    }

    private static void showToast(CharSequence text, int duration, int gravity) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.applicationContext, text, duration);
        } else {
            toast.setText(text);
        }
        // Every gravity gets the same y offset of 100 pixels.
        toast.setGravity(gravity, 0, 100);
        toast.show();
    }

    private static void showToast(int textId, int duration, int gravity) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.applicationContext, textId, duration);
        } else {
            toast.setText(textId);
        }
        toast.setGravity(gravity, 0, 100);
        toast.show();
    }

    public static void show(String text) {
        showToast(text, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    public static void show(int textId) {
        showToast(textId, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    public static void showCenter(String text) {
        showToast(text, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showCenter(int textId) {
        showToast(textId, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showTop(String text) {
        showToast(text, Toast.LENGTH_SHORT, Gravity.TOP);
    }

    public static void showTop(int textId) {
        showToast(textId, Toast.LENGTH_SHORT, Gravity.TOP);
    }

    public static void showLong(String text) {
        showToast(text, Toast.LENGTH_LONG, Gravity.BOTTOM);
    }

    public static void showLong(int textId) {
        showToast(textId, Toast.LENGTH_LONG, Gravity.BOTTOM);
    }

    public static void showLCenter(String text) {
        showToast(text, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public static void showLCenter(int textId) {
        showToast(textId, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public static void showLTop(String text) {
        showToast(text, Toast.LENGTH_LONG, Gravity.TOP);
    }

    public static void showLTop(int textId) {
        showToast(textId, Toast.LENGTH_LONG, Gravity.TOP);
    }
}
