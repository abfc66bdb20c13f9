/*
 * Shows a bottom popup menu inflated from dialog_bottom, in which scan and input forward to the
 * caller's listener and cancel dismisses the popup. It fills the width, wraps its height, takes
 * focus and dims the area behind it, and a touch released above layout_bottom also dismisses it.
 */
package com.telnovan.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovan.mobile.R;

public class MainLockPopupWindow extends PopupWindow {

    private TextView btn_input, btn_cancel, btn_scan;
    private View mMenuView;

    @SuppressWarnings("deprecation")
    public MainLockPopupWindow(Activity context,
            View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_bottom, null);
        btn_scan = (TextView) mMenuView.findViewById(R.id.btn_scan);
        btn_input = (TextView) mMenuView.findViewById(R.id.btn_input);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);
        // Cancel is handled here rather than by the caller's listener.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置按钮监听
        btn_input.setOnClickListener(itemsOnClick);
        // Scan and input share the caller's listener, which must tell them apart by view id; the
        // popup does not dismiss itself for these two.
        btn_scan.setOnClickListener(itemsOnClick);

        // 设置外部视图
        this.setContentView(mMenuView);
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置底边栏可点击
        this.setFocusable(true);

        // ARGB black with alpha 0xb0, which is 176 of 255 or about 69% opaque.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Returning true consumes every touch on the menu view, not only the ones that dismiss.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击底部布局以上区域时关闭
                int height = mMenuView.findViewById(R.id.layout_bottom).getTop();
                int y = (int) event.getY();
                // Only a release counts; with layout_bottom's top at 400 px, releasing at y 250
                // dismisses and releasing at y 450 does not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
}
