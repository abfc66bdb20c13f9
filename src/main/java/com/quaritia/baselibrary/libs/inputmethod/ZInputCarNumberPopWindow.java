/*
 * Implements a popup on-screen keyboard that builds a short code in a caller-supplied TextView
 * from a region key followed by letters and digits. The constructor stores the target view and
 * calls init. init inflates the layout and wires back, clear and three tab buttons that switch
 * between three key panels. It then calls initClickEvent, which gives every key one shared
 * InputTextClickListener. The target view is the single source of truth: each handler reads it,
 * applies its rule, then writes the result to both it and the in-popup preview tv_haopai so the
 * two stay equal.
 */
package com.quaritia.baselibrary.libs.inputmethod;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaritia.androidbaselibrary.R;

public class ZInputCarNumberPopWindow extends PopupWindow {
    /**
     * Target view supplied by the caller; every handler reads its current text and writes the new
     * text back here, so the popup keeps no separate copy of the input.
     */
    private TextView textview;
    private Context context;
    private boolean cancelOutside;
    private DialogInterface.OnClickListener positiveButtonClickListener;
    private String inputtext;

    /**
     * Letter key set; the key listener tests a key's label with contains to classify it as a
     * letter.
     */
    public final String ZhiMu = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Digit key set, checked with contains after the letter set, so a label in neither set is
     * handled as a region key.
     */
    public final String Shuzhi = "1234567890";


    /**
     * Preview inside the popup; kept equal to textview by writing both on every edit.
     */
    private TextView tv_haopai;


    /**
     * init runs inside the constructor, so the popup is fully built and wired before the caller
     * shows it.
     */
    public ZInputCarNumberPopWindow(Context context, TextView textview) {
        super(context);
        this.textview = textview;
        this.context = context;

        init();
    }


    /**
     * Builds the view tree, wires the back, clear and tab handlers, then the key handlers, and
     * finally configures the window.
     */
    public void init() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.zinput_popwin_carnumber, null);

        final LinearLayout ll_shengfen = (LinearLayout) view.findViewById(R.id.ll_shengfen);
        final LinearLayout ll_zhimu = (LinearLayout) view.findViewById(R.id.ll_zhimu);
        final LinearLayout ll_shuzhi = (LinearLayout) view.findViewById(R.id.ll_shuzhi);


        tv_haopai = view.findViewById(R.id.tv_haopai);

        // Seeds the preview once from the target; later changes made to the target from outside
        // the popup show up here only after the next key press.
        tv_haopai.setText(textview.getText());

        TextView tv_back = (TextView) view.findViewById(R.id.tv_back);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back removes the last character of the target, not of the preview, then mirrors
                // the result; for example "AB1" becomes "AB".
                String textcontent = textview.getText().toString();
                // Guards substring against an empty string, so pressing back on empty text just
                // rewrites the empty text.
                if (textcontent != null && textcontent.length() > 0) {
                    textcontent = textcontent.substring(0, textcontent.length() - 1);
                }
                textview.setText(textcontent);
                tv_haopai.setText(textcontent);
            }
        });

        // Clear empties both views; unlike key presses, back and clear ignore the seven-character
        // limit and never dismiss the popup.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textview.setText("");
                tv_haopai.setText("");
            }
        });


        final TextView tv_shengfen = (TextView) view.findViewById(R.id.tv_shengfen);
        final TextView tv_zhimu = (TextView) view.findViewById(R.id.tv_zhimu);
        final TextView tv_shuzhi = (TextView) view.findViewById(R.id.tv_shuzhi);

        // Each tab handler shows its own panel and hides the other two, so exactly one key panel
        // is visible after any tab click.
        tv_shengfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_shengfen.setVisibility(View.VISIBLE);
                ll_zhimu.setVisibility(View.GONE);
                ll_shuzhi.setVisibility(View.GONE);
                // The selected tab gets the grey background and white text while the other two get
                // white backgrounds and black text; the three handlers differ only in which tab
                // and panel they pick.
                tv_shengfen.setBackgroundColor(Color.parseColor("#ffebebeb"));
                tv_zhimu.setBackgroundColor(Color.parseColor("#ffffffff"));
                tv_shuzhi.setBackgroundColor(Color.parseColor("#ffffffff"));

                tv_shengfen.setTextColor(view.getResources().getColor(R.color.zinput_white));
                tv_zhimu.setTextColor(view.getResources().getColor(R.color.zinput_black));
                tv_shuzhi.setTextColor(view.getResources().getColor(R.color.zinput_black));
            }
        });

        tv_zhimu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_shengfen.setVisibility(View.GONE);
                ll_zhimu.setVisibility(View.VISIBLE);
                ll_shuzhi.setVisibility(View.GONE);
                tv_zhimu.setBackgroundColor(Color.parseColor("#ffebebeb"));
                tv_shuzhi.setBackgroundColor(Color.parseColor("#ffffffff"));
                tv_shengfen.setBackgroundColor(Color.parseColor("#ffffffff"));

                tv_shengfen.setTextColor(view.getResources().getColor(R.color.zinput_black));
                tv_zhimu.setTextColor(view.getResources().getColor(R.color.zinput_white));
                tv_shuzhi.setTextColor(view.getResources().getColor(R.color.zinput_black));
            }
        });

        tv_shuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_shengfen.setVisibility(View.GONE);
                ll_zhimu.setVisibility(View.GONE);
                ll_shuzhi.setVisibility(View.VISIBLE);
                tv_shuzhi.setBackgroundColor(Color.parseColor("#ffebebeb"));
                tv_zhimu.setBackgroundColor(Color.parseColor("#ffffffff"));
                tv_shengfen.setBackgroundColor(Color.parseColor("#ffffffff"));

                tv_shengfen.setTextColor(view.getResources().getColor(R.color.zinput_black));
                tv_zhimu.setTextColor(view.getResources().getColor(R.color.zinput_black));
                tv_shuzhi.setTextColor(view.getResources().getColor(R.color.zinput_white));
            }
        });


        // Key handlers are attached to views in the same inflated tree before it becomes the
        // content view.
        initClickEvent(view);


        this.setContentView(view);

        // Full width with content height keeps the keyboard panel as wide as the screen and only
        // as tall as its keys.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focusable and outside-touchable both set, touching outside the popup dismisses it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Resizes the window when the soft keyboard appears instead of letting it cover the popup.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }


    /**
     * Looks up every region, letter and digit key and gives all of them the same listener
     * instance; the listener decides what to do only from the key's displayed text, so the view
     * ids matter just for lookup.
     */
    public void initClickEvent(View view) {
        InputTextClickListener listener = new InputTextClickListener();

        TextView tv_sf_beijing = (TextView) view.findViewById(R.id.tv_sf_beijing);
        TextView tv_sf_tianjin = (TextView) view.findViewById(R.id.tv_sf_tianjin);
        TextView tv_sf_shanghai = (TextView) view.findViewById(R.id.tv_sf_shanghai);
        TextView tv_sf_chongqing = (TextView) view.findViewById(R.id.tv_sf_chongqing);
        TextView tv_sf_jiangshu = (TextView) view.findViewById(R.id.tv_sf_jiangshu);
        TextView tv_sf_zhejiang = (TextView) view.findViewById(R.id.tv_sf_zhejiang);
        TextView tv_sf_hebei = (TextView) view.findViewById(R.id.tv_sf_hebei);
        TextView tv_sf_sanxi = (TextView) view.findViewById(R.id.tv_sf_sanxi);
        TextView tv_sf_shanxi = (TextView) view.findViewById(R.id.tv_sf_shanxi);
        TextView tv_sf_neimenggu = (TextView) view.findViewById(R.id.tv_sf_neimenggu);
        TextView tv_sf_liaoning = (TextView) view.findViewById(R.id.tv_sf_liaoning);
        TextView tv_sf_heilongjiang = (TextView) view.findViewById(R.id.tv_sf_heilongjiang);
        TextView tv_sf_anhui = (TextView) view.findViewById(R.id.tv_sf_anhui);
        TextView tv_sf_fujian = (TextView) view.findViewById(R.id.tv_sf_fujian);
        TextView tv_sf_jiangxi = (TextView) view.findViewById(R.id.tv_sf_jiangxi);
        TextView tv_sf_shandong = (TextView) view.findViewById(R.id.tv_sf_shandong);
        TextView tv_sf_henan = (TextView) view.findViewById(R.id.tv_sf_henan);
        TextView tv_sf_hubei = (TextView) view.findViewById(R.id.tv_sf_hubei);
        TextView tv_sf_hunan = (TextView) view.findViewById(R.id.tv_sf_hunan);
        TextView tv_sf_guangdong = (TextView) view.findViewById(R.id.tv_sf_guangdong);
        TextView tv_sf_guangxi = (TextView) view.findViewById(R.id.tv_sf_guangxi);
        TextView tv_sf_hainan = (TextView) view.findViewById(R.id.tv_sf_hainan);
        TextView tv_sf_guizhou = (TextView) view.findViewById(R.id.tv_sf_guizhou);
        TextView tv_sf_yunnan = (TextView) view.findViewById(R.id.tv_sf_yunnan);
        TextView tv_sf_qinghai = (TextView) view.findViewById(R.id.tv_sf_qinghai);
        TextView tv_sf_ningxia = (TextView) view.findViewById(R.id.tv_sf_ningxia);
        TextView tv_sf_xizhang = (TextView) view.findViewById(R.id.tv_sf_xizhang);
        TextView tv_sf_xinjiang = (TextView) view.findViewById(R.id.tv_sf_xinjiang);
        TextView tv_sf_sichuan = (TextView) view.findViewById(R.id.tv_sf_sichuan);
        TextView tv_sf_xianggang = (TextView) view.findViewById(R.id.tv_sf_xianggang);
        TextView tv_sf_aomen = (TextView) view.findViewById(R.id.tv_sf_aomen);
        TextView tv_sf_taiwan = (TextView) view.findViewById(R.id.tv_sf_taiwan);
        TextView tv_sf_ganshu = (TextView) view.findViewById(R.id.tv_sf_ganshu);
        TextView tv_sf_jilin = (TextView) view.findViewById(R.id.tv_sf_jilin);

        // A key that is found but not registered here would do nothing when pressed.
        tv_sf_beijing.setOnClickListener(listener);
        tv_sf_tianjin.setOnClickListener(listener);
        tv_sf_shanghai.setOnClickListener(listener);
        tv_sf_chongqing.setOnClickListener(listener);
        tv_sf_jiangshu.setOnClickListener(listener);
        tv_sf_zhejiang.setOnClickListener(listener);
        tv_sf_hebei.setOnClickListener(listener);
        tv_sf_sanxi.setOnClickListener(listener);
        tv_sf_shanxi.setOnClickListener(listener);
        tv_sf_neimenggu.setOnClickListener(listener);
        tv_sf_liaoning.setOnClickListener(listener);
        tv_sf_jilin.setOnClickListener(listener);
        tv_sf_heilongjiang.setOnClickListener(listener);
        tv_sf_henan.setOnClickListener(listener);
        tv_sf_shandong.setOnClickListener(listener);
        tv_sf_anhui.setOnClickListener(listener);
        tv_sf_jiangxi.setOnClickListener(listener);
        tv_sf_fujian.setOnClickListener(listener);
        tv_sf_guangdong.setOnClickListener(listener);
        tv_sf_guangxi.setOnClickListener(listener);
        tv_sf_hubei.setOnClickListener(listener);
        tv_sf_hunan.setOnClickListener(listener);
        tv_sf_sichuan.setOnClickListener(listener);
        tv_sf_guizhou.setOnClickListener(listener);
        tv_sf_yunnan.setOnClickListener(listener);
        tv_sf_xizhang.setOnClickListener(listener);
        tv_sf_qinghai.setOnClickListener(listener);
        tv_sf_ningxia.setOnClickListener(listener);
        tv_sf_ganshu.setOnClickListener(listener);
        tv_sf_xinjiang.setOnClickListener(listener);
        tv_sf_xianggang.setOnClickListener(listener);
        tv_sf_aomen.setOnClickListener(listener);
        tv_sf_taiwan.setOnClickListener(listener);


        tv_sf_hainan.setOnClickListener(listener);


        TextView tv_zm_a = (TextView) view.findViewById(R.id.tv_zm_a);
        TextView tv_zm_b = (TextView) view.findViewById(R.id.tv_zm_b);
        TextView tv_zm_c = (TextView) view.findViewById(R.id.tv_zm_c);
        TextView tv_zm_d = (TextView) view.findViewById(R.id.tv_zm_d);
        TextView tv_zm_e = (TextView) view.findViewById(R.id.tv_zm_e);
        TextView tv_zm_f = (TextView) view.findViewById(R.id.tv_zm_f);
        TextView tv_zm_g = (TextView) view.findViewById(R.id.tv_zm_g);
        TextView tv_zm_h = (TextView) view.findViewById(R.id.tv_zm_h);
        TextView tv_zm_i = (TextView) view.findViewById(R.id.tv_zm_i);
        TextView tv_zm_j = (TextView) view.findViewById(R.id.tv_zm_j);
        TextView tv_zm_k = (TextView) view.findViewById(R.id.tv_zm_k);
        TextView tv_zm_l = (TextView) view.findViewById(R.id.tv_zm_l);
        TextView tv_zm_m = (TextView) view.findViewById(R.id.tv_zm_m);
        TextView tv_zm_n = (TextView) view.findViewById(R.id.tv_zm_n);
        TextView tv_zm_o = (TextView) view.findViewById(R.id.tv_zm_o);
        TextView tv_zm_p = (TextView) view.findViewById(R.id.tv_zm_p);
        TextView tv_zm_q = (TextView) view.findViewById(R.id.tv_zm_q);
        TextView tv_zm_r = (TextView) view.findViewById(R.id.tv_zm_r);
        TextView tv_zm_s = (TextView) view.findViewById(R.id.tv_zm_s);
        TextView tv_zm_t = (TextView) view.findViewById(R.id.tv_zm_t);
        TextView tv_zm_u = (TextView) view.findViewById(R.id.tv_zm_u);
        TextView tv_zm_v = (TextView) view.findViewById(R.id.tv_zm_v);
        TextView tv_zm_w = (TextView) view.findViewById(R.id.tv_zm_w);
        TextView tv_zm_x = (TextView) view.findViewById(R.id.tv_zm_x);
        TextView tv_zm_y = (TextView) view.findViewById(R.id.tv_zm_y);
        TextView tv_zm_z = (TextView) view.findViewById(R.id.tv_zm_z);


        tv_zm_a.setOnClickListener(listener);
        tv_zm_b.setOnClickListener(listener);
        tv_zm_c.setOnClickListener(listener);
        tv_zm_d.setOnClickListener(listener);
        tv_zm_e.setOnClickListener(listener);
        tv_zm_f.setOnClickListener(listener);
        tv_zm_g.setOnClickListener(listener);
        tv_zm_h.setOnClickListener(listener);
        tv_zm_i.setOnClickListener(listener);
        tv_zm_j.setOnClickListener(listener);
        tv_zm_k.setOnClickListener(listener);
        tv_zm_l.setOnClickListener(listener);
        tv_zm_m.setOnClickListener(listener);
        tv_zm_n.setOnClickListener(listener);
        tv_zm_o.setOnClickListener(listener);
        tv_zm_p.setOnClickListener(listener);
        tv_zm_q.setOnClickListener(listener);
        tv_zm_r.setOnClickListener(listener);
        tv_zm_s.setOnClickListener(listener);
        tv_zm_t.setOnClickListener(listener);
        tv_zm_u.setOnClickListener(listener);
        tv_zm_v.setOnClickListener(listener);
        tv_zm_w.setOnClickListener(listener);
        tv_zm_x.setOnClickListener(listener);
        tv_zm_y.setOnClickListener(listener);
        tv_zm_z.setOnClickListener(listener);

        TextView tv_sz_1 = (TextView) view.findViewById(R.id.tv_sz_1);
        TextView tv_sz_2 = (TextView) view.findViewById(R.id.tv_sz_2);
        TextView tv_sz_3 = (TextView) view.findViewById(R.id.tv_sz_3);
        TextView tv_sz_4 = (TextView) view.findViewById(R.id.tv_sz_4);
        TextView tv_sz_5 = (TextView) view.findViewById(R.id.tv_sz_5);
        TextView tv_sz_6 = (TextView) view.findViewById(R.id.tv_sz_6);
        TextView tv_sz_7 = (TextView) view.findViewById(R.id.tv_sz_7);
        TextView tv_sz_8 = (TextView) view.findViewById(R.id.tv_sz_8);
        TextView tv_sz_9 = (TextView) view.findViewById(R.id.tv_sz_9);
        TextView tv_sz_0 = (TextView) view.findViewById(R.id.tv_sz_0);

        tv_sz_1.setOnClickListener(listener);
        tv_sz_2.setOnClickListener(listener);
        tv_sz_3.setOnClickListener(listener);
        tv_sz_4.setOnClickListener(listener);
        tv_sz_5.setOnClickListener(listener);
        tv_sz_6.setOnClickListener(listener);
        tv_sz_7.setOnClickListener(listener);
        tv_sz_8.setOnClickListener(listener);
        tv_sz_9.setOnClickListener(listener);
        tv_sz_0.setOnClickListener(listener);

    }


    /**
     * Applies the input rules for every key press, using the clicked view's label as the character
     * and the target view's text as the current value.
     */
    public class InputTextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Reads the target view rather than the preview, since the target is the value that
            // back, clear and every key update.
            String textcontent = textview.getText().toString();
            // Input is capped at seven characters: below seven a key may edit the text, and at
            // seven or more any key press closes the popup instead.
            if (textcontent != null && textcontent.length() < 7) {
                String source = ((TextView) view).getText().toString();
                // Letters are rejected as the first character, so the text must already start with
                // a region key.
                if (ZhiMu.contains(source)) {
                    if (textcontent.length() == 0) {
                        return;
                    }
                    if (textcontent.length() == 1 && "IO".contains(source)) {
                        return;
                    }
                } else if (Shuzhi.contains(source)) {
                    // Digits need at least two characters present, so the third position is the
                    // earliest a digit can appear.
                    if (textcontent.length() < 2) {
                        return;
                    }
                } else {
                    // A label that is neither a letter nor a digit replaces the first character
                    // instead of being appended; if the text is "KB5" and a region key labelled M
                    // is pressed, the text becomes "MB5", and on empty text it becomes just "M".
                    if (textcontent.length() > 0) {
                        textcontent = textcontent.substring(1);
                    }
                    tv_haopai.setText(source + textcontent);
                    textview.setText(source + textcontent);
                    return;
                }
                // Letters and digits that pass the checks are appended to the end, and the preview
                // is updated together with the target.
                tv_haopai.setText(textcontent + source);
                textview.setText(textcontent + source);
            } else if (textcontent != null && textcontent.length() >= 7) {
                // Reached only when the text already holds seven or more characters; the key is
                // not applied and the popup closes.
                dismiss();
            }
        }
    }

}
