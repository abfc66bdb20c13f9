/*
 * Counts down on a Button and restyles it as it goes. While ticking, the button cannot be clicked,
 * turns grey and shows the seconds left. When the count ends, it reads "验证" again, can be clicked
 * and takes the theme colours.
 */
package com.telnovan.mobile.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.telnovan.mobile.R;

public class CountDownTimerUtils extends CountDownTimer {
    private Button button;
    private Context context;
    /**
     * Static, so every instance shares it: set to true on each tick and back to false when any
     * timer finishes.
     */
    public static boolean is_no;


    public CountDownTimerUtils(Context context, Button button, long millisInFuture, long countDownInterval) {
        // 最大时间  与   间隔时间
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.context = context;
    }




    @Override
    public void onFinish() {//结束后调
        is_no = false;
        button.setText("验证");
        button.setClickable(true);
        button.setBackgroundResource(R.drawable.et_boder_main_yuanjiao);
        button.setTextColor(context.getResources().getColor(R.color.theme_color));

    }

    @Override
    public void onTick(long millisUntilFinished) {//计时ing调
        is_no = true;
        button.setClickable(false);
        // Integer division drops the fraction, so 59999 ms left shows "59s".
        button.setText(millisUntilFinished / 1000 + "s");
        button.setBackgroundResource(R.drawable.et_boder_hui_yuanjiao);
        button.setTextColor(context.getResources().getColor(R.color.grey));

    }
}
