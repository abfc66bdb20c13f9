/*
 * Shows a dialog keyboard that types a code of at most seven characters into a TextView. Three tab
 * labels switch between three key panels. Every key in those panels shares one
 * InputTextClickListener, which reads the target TextView's current text, applies rules based on
 * its length and writes the result both to the target and to the tv_haopai preview. Back and clear
 * edit the same two views, so the target holds the text and the preview only mirrors it. Once
 * seven characters are held, the next key press closes the dialog instead of typing.
 */
package com.quaritia.baselibrary.libs.inputmethod;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.androidbaselibrary.R;

public class ZInputDialog extends Dialog {

    /**
     * Labels that count as letter keys: a key whose label is a substring of this string is treated
     * as a letter, and a letter is refused while the text is empty.
     */
    public final String ZhiMu="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Labels that count as digit keys; a key matching this string is accepted only once at least
     * two characters are already present.
     */
    public final String Shuzhi="1234567890";
    private String inputtext;
    /**
     * Target of all typing; every key handler reads its starting text from here, never from the
     * preview, and then writes the new text back here.
     */
    private TextView textview;

    /**
     * In-dialog preview, rewritten with the same string as textview after every edit so the two
     * stay equal.
     */
    private TextView tv_haopai;
    private Context context;
    /**
     * Defaults to false, so touching outside does not cancel the dialog unless
     * setCancelOutside(true) is called first.
     */
    private boolean cancelOutside;

    private DialogInterface.OnClickListener positiveButtonClickListener;

    /**
     * Typing goes into a new TextView made here and attached to no layout; the caller holds no
     * reference to it.
     */
    public ZInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
        this.textview=new TextView(context);
    }

    /**
     * Uses the library's zinput_dialog style; each keystroke lands in the given TextView at once,
     * so the caller sees the text without waiting for the dialog to close.
     */
    public ZInputDialog(Context context, TextView textview) {
        super(context, R.style.zinput_dialog);
        this.context=context;
        this.textview = textview;
    }

    /**
     * Must be called before the dialog is first created, because onCreate copies the flag into
     * setCanceledOnTouchOutside only once.
     */
    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }

    public void setPositiveButton(DialogInterface.OnClickListener positiveButtonClickListener) {
        this.positiveButtonClickListener = positiveButtonClickListener;
    }

    public String getInputtext() {
        return inputtext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mInflater.inflate(R.layout.zinput_popwin_carnumber, null);
        Window dialogWindow = getWindow();
        dialogWindow.addContentView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        final LinearLayout ll_shengfen=contentView.findViewById(R.id.ll_shengfen);
        final LinearLayout ll_zhimu=contentView.findViewById(R.id.ll_zhimu);
        final LinearLayout ll_shuzhi=contentView.findViewById(R.id.ll_shuzhi);
        tv_haopai=contentView.findViewById(R.id.tv_haopai);
        // Seeding from the target means that reopening the dialog shows text already typed, or
        // text set by the caller.
        tv_haopai.setText(textview.getText());
        TextView tv_back=contentView.findViewById(R.id.tv_back);
        TextView tv_clear=contentView.findViewById(R.id.tv_clear);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims the target's text, not the preview's. For example, "A12" becomes "A1".
                // Empty text stays empty, and both views are still set to it.
                String car=textview.getText().toString();
                if(car!=null && car.length()>0){
                    car=car.substring(0,car.length()-1);
                }
                textview.setText(car);
                tv_haopai.setText(car);
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the next accepted key must be one outside ZhiMu and Shuzhi,
                // because a letter needs one character already present and a digit needs two.
                textview.setText("");
                tv_haopai.setText("");
            }
        });
        final TextView tv_shengfen=contentView.findViewById(R.id.tv_shengfen);
        final TextView tv_zhimu=contentView.findViewById(R.id.tv_zhimu);
        final TextView tv_shuzhi=contentView.findViewById(R.id.tv_shuzhi);
        // Each tab handler shows its own panel and hides the other two. It gives its own label the
        // selected background and zinput_white text, and the other two the plain background and
        // zinput_black text. All three handlers must be changed together if a panel is added.
        tv_shengfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_shengfen.setVisibility(View.VISIBLE);
                ll_zhimu.setVisibility(View.GONE);
                ll_shuzhi.setVisibility(View.GONE);
                tv_shengfen.setBackgroundColor(Color.parseColor("#ffebebeb"));
                tv_zhimu.setBackgroundColor(Color.parseColor("#ffffffff"));
                tv_shuzhi.setBackgroundColor(Color.parseColor("#ffffffff"));
                tv_shengfen.setTextColor(v.getResources().getColor(R.color.zinput_white));
                tv_zhimu.setTextColor(v.getResources().getColor(R.color.zinput_black));
                tv_shuzhi.setTextColor(v.getResources().getColor(R.color.zinput_black));
            }
        });
        tv_zhimu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_shengfen.setVisibility(View.GONE);
                ll_zhimu.setVisibility(View.VISIBLE);
                ll_shuzhi.setVisibility(View.GONE);
                tv_zhimu.setBackgroundColor(Color.parseColor("#ffebebeb"));
                tv_shuzhi.setBackgroundColor(Color.parseColor("#ffffffff"));
                tv_shengfen.setBackgroundColor(Color.parseColor("#ffffffff"));
                tv_shengfen.setTextColor(v.getResources().getColor(R.color.zinput_black));
                tv_zhimu.setTextColor(v.getResources().getColor(R.color.zinput_white));
                tv_shuzhi.setTextColor(v.getResources().getColor(R.color.zinput_black));
            }
        });
        tv_shuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_shengfen.setVisibility(View.GONE);
                ll_zhimu.setVisibility(View.GONE);
                ll_shuzhi.setVisibility(View.VISIBLE);
                tv_shuzhi.setBackgroundColor(Color.parseColor("#ffebebeb"));
                tv_zhimu.setBackgroundColor(Color.parseColor("#ffffffff"));
                tv_shengfen.setBackgroundColor(Color.parseColor("#ffffffff"));
                tv_shengfen.setTextColor(v.getResources().getColor(R.color.zinput_black));
                tv_zhimu.setTextColor(v.getResources().getColor(R.color.zinput_black));
                tv_shuzhi.setTextColor(v.getResources().getColor(R.color.zinput_white));
            }
        });
        initClickEvent(contentView);
        this.setCanceledOnTouchOutside(cancelOutside);
        this.setContentView(contentView);
    }

        /**
         * Attaches one shared InputTextClickListener to 34 tv_sf_ keys, 24 tv_zm_ keys and 10
         * tv_sz_ keys. Every id looked up here must exist in zinput_popwin_carnumber: a missing id
         * makes findViewById return null, and the setOnClickListener call on it would then throw.
         */
        public void  initClickEvent(View contentView){
            // One instance is enough because the listener keeps no state of its own; it acts only
            // on the clicked view's label and the target's text.
            InputTextClickListener inputEvent=new InputTextClickListener();
            TextView tv_sf_beijing=contentView.findViewById(R.id.tv_sf_beijing);
            TextView tv_sf_tianjin=contentView.findViewById(R.id.tv_sf_tianjin);
            TextView tv_sf_shanghai=contentView.findViewById(R.id.tv_sf_shanghai);
            TextView tv_sf_chongqing=contentView.findViewById(R.id.tv_sf_chongqing);
            TextView tv_sf_jiangshu=contentView.findViewById(R.id.tv_sf_jiangshu);
            TextView tv_sf_zhejiang=contentView.findViewById(R.id.tv_sf_zhejiang);
            TextView tv_sf_hebei=contentView.findViewById(R.id.tv_sf_hebei);
            TextView tv_sf_sanxi=contentView.findViewById(R.id.tv_sf_sanxi);
            TextView tv_sf_shanxi=contentView.findViewById(R.id.tv_sf_shanxi);
            TextView tv_sf_neimenggu=contentView.findViewById(R.id.tv_sf_neimenggu);
            TextView tv_sf_liaoning=contentView.findViewById(R.id.tv_sf_liaoning);
            TextView tv_sf_heilongjiang=contentView.findViewById(R.id.tv_sf_heilongjiang);
            TextView tv_sf_anhui=contentView.findViewById(R.id.tv_sf_anhui);
            TextView tv_sf_fujian=contentView.findViewById(R.id.tv_sf_fujian);
            TextView tv_sf_jiangxi=contentView.findViewById(R.id.tv_sf_jiangxi);
            TextView tv_sf_shandong=contentView.findViewById(R.id.tv_sf_shandong);
            TextView tv_sf_henan=contentView.findViewById(R.id.tv_sf_henan);
            TextView tv_sf_hubei=contentView.findViewById(R.id.tv_sf_hubei);
            TextView tv_sf_hunan=contentView.findViewById(R.id.tv_sf_hunan);
            TextView tv_sf_guangdong=contentView.findViewById(R.id.tv_sf_guangdong);
            TextView tv_sf_guangxi=contentView.findViewById(R.id.tv_sf_guangxi);
            TextView tv_sf_hainan=contentView.findViewById(R.id.tv_sf_hainan);
            TextView tv_sf_guizhou=contentView.findViewById(R.id.tv_sf_guizhou);
            TextView tv_sf_yunnan=contentView.findViewById(R.id.tv_sf_yunnan);
            TextView tv_sf_qinghai=contentView.findViewById(R.id.tv_sf_qinghai);
            TextView tv_sf_ningxia=contentView.findViewById(R.id.tv_sf_ningxia);
            TextView tv_sf_xizhang=contentView.findViewById(R.id.tv_sf_xizhang);
            TextView tv_sf_xinjiang=contentView.findViewById(R.id.tv_sf_xinjiang);
            TextView tv_sf_sichuan=contentView.findViewById(R.id.tv_sf_sichuan);
            TextView tv_sf_xianggang=contentView.findViewById(R.id.tv_sf_xianggang);
            TextView tv_sf_aomen=contentView.findViewById(R.id.tv_sf_aomen);
            TextView tv_sf_taiwan=contentView.findViewById(R.id.tv_sf_taiwan);
            TextView tv_sf_ganshu=contentView.findViewById(R.id.tv_sf_ganshu);
            TextView tv_sf_jilin=contentView.findViewById(R.id.tv_sf_jilin);
            tv_sf_beijing.setOnClickListener(inputEvent);
            tv_sf_tianjin.setOnClickListener(inputEvent);
            tv_sf_shanghai.setOnClickListener(inputEvent);
            tv_sf_chongqing.setOnClickListener(inputEvent);
            tv_sf_jiangshu.setOnClickListener(inputEvent);
            tv_sf_zhejiang.setOnClickListener(inputEvent);
            tv_sf_hebei.setOnClickListener(inputEvent);
            tv_sf_sanxi.setOnClickListener(inputEvent);
            tv_sf_shanxi.setOnClickListener(inputEvent);
            tv_sf_neimenggu.setOnClickListener(inputEvent);
            tv_sf_liaoning.setOnClickListener(inputEvent);
            tv_sf_jilin.setOnClickListener(inputEvent);
            tv_sf_heilongjiang.setOnClickListener(inputEvent);
            tv_sf_henan.setOnClickListener(inputEvent);
            tv_sf_shandong.setOnClickListener(inputEvent);
            tv_sf_anhui.setOnClickListener(inputEvent);
            tv_sf_jiangxi.setOnClickListener(inputEvent);
            tv_sf_fujian.setOnClickListener(inputEvent);
            tv_sf_guangdong.setOnClickListener(inputEvent);
            tv_sf_guangxi.setOnClickListener(inputEvent);
            tv_sf_hubei.setOnClickListener(inputEvent);
            tv_sf_hunan.setOnClickListener(inputEvent);
            tv_sf_sichuan.setOnClickListener(inputEvent);
            tv_sf_guizhou.setOnClickListener(inputEvent);
            tv_sf_yunnan.setOnClickListener(inputEvent);
            tv_sf_xizhang.setOnClickListener(inputEvent);
            tv_sf_qinghai.setOnClickListener(inputEvent);
            tv_sf_ningxia.setOnClickListener(inputEvent);
            tv_sf_ganshu.setOnClickListener(inputEvent);
            tv_sf_xinjiang.setOnClickListener(inputEvent);
            tv_sf_xianggang.setOnClickListener(inputEvent);
            tv_sf_aomen.setOnClickListener(inputEvent);
            tv_sf_taiwan.setOnClickListener(inputEvent);
            tv_sf_hainan.setOnClickListener(inputEvent);
            //字母
            TextView tv_zm_a=contentView.findViewById(R.id.tv_zm_a);
            TextView tv_zm_b=contentView.findViewById(R.id.tv_zm_b);
            TextView tv_zm_c=contentView.findViewById(R.id.tv_zm_c);
            TextView tv_zm_d=contentView.findViewById(R.id.tv_zm_d);
            TextView tv_zm_e=contentView.findViewById(R.id.tv_zm_e);
            TextView tv_zm_f=contentView.findViewById(R.id.tv_zm_f);
            TextView tv_zm_g=contentView.findViewById(R.id.tv_zm_g);
            TextView tv_zm_h=contentView.findViewById(R.id.tv_zm_h);
            TextView tv_zm_j=contentView.findViewById(R.id.tv_zm_j);
            TextView tv_zm_k=contentView.findViewById(R.id.tv_zm_k);
            TextView tv_zm_l=contentView.findViewById(R.id.tv_zm_l);
            TextView tv_zm_m=contentView.findViewById(R.id.tv_zm_m);
            TextView tv_zm_n=contentView.findViewById(R.id.tv_zm_n);
            TextView tv_zm_p=contentView.findViewById(R.id.tv_zm_p);
            TextView tv_zm_q=contentView.findViewById(R.id.tv_zm_q);
            TextView tv_zm_r=contentView.findViewById(R.id.tv_zm_r);
            TextView tv_zm_s=contentView.findViewById(R.id.tv_zm_s);
            TextView tv_zm_t=contentView.findViewById(R.id.tv_zm_t);
            TextView tv_zm_u=contentView.findViewById(R.id.tv_zm_u);
            TextView tv_zm_v=contentView.findViewById(R.id.tv_zm_v);
            TextView tv_zm_w=contentView.findViewById(R.id.tv_zm_w);
            TextView tv_zm_x=contentView.findViewById(R.id.tv_zm_x);
            TextView tv_zm_y=contentView.findViewById(R.id.tv_zm_y);
            TextView tv_zm_z=contentView.findViewById(R.id.tv_zm_z);
            tv_zm_a.setOnClickListener(inputEvent);
            tv_zm_b.setOnClickListener(inputEvent);
            tv_zm_c.setOnClickListener(inputEvent);
            tv_zm_d.setOnClickListener(inputEvent);
            tv_zm_e.setOnClickListener(inputEvent);
            tv_zm_f.setOnClickListener(inputEvent);
            tv_zm_g.setOnClickListener(inputEvent);
            tv_zm_h.setOnClickListener(inputEvent);
            tv_zm_j.setOnClickListener(inputEvent);
            tv_zm_k.setOnClickListener(inputEvent);
            tv_zm_l.setOnClickListener(inputEvent);
            tv_zm_m.setOnClickListener(inputEvent);
            tv_zm_n.setOnClickListener(inputEvent);
            tv_zm_p.setOnClickListener(inputEvent);
            tv_zm_q.setOnClickListener(inputEvent);
            tv_zm_r.setOnClickListener(inputEvent);
            tv_zm_s.setOnClickListener(inputEvent);
            tv_zm_t.setOnClickListener(inputEvent);
            tv_zm_u.setOnClickListener(inputEvent);
            tv_zm_v.setOnClickListener(inputEvent);
            tv_zm_w.setOnClickListener(inputEvent);
            tv_zm_x.setOnClickListener(inputEvent);
            tv_zm_y.setOnClickListener(inputEvent);
            tv_zm_z.setOnClickListener(inputEvent);
            //数值
            TextView tv_sz_1=contentView.findViewById(R.id.tv_sz_1);
            TextView tv_sz_2=contentView.findViewById(R.id.tv_sz_2);
            TextView tv_sz_3=contentView.findViewById(R.id.tv_sz_3);
            TextView tv_sz_4=contentView.findViewById(R.id.tv_sz_4);
            TextView tv_sz_5=contentView.findViewById(R.id.tv_sz_5);
            TextView tv_sz_6=contentView.findViewById(R.id.tv_sz_6);
            TextView tv_sz_7=contentView.findViewById(R.id.tv_sz_7);
            TextView tv_sz_8=contentView.findViewById(R.id.tv_sz_8);
            TextView tv_sz_9=contentView.findViewById(R.id.tv_sz_9);
            TextView tv_sz_0=contentView.findViewById(R.id.tv_sz_0);
            tv_sz_1.setOnClickListener(inputEvent);
            tv_sz_2.setOnClickListener(inputEvent);
            tv_sz_3.setOnClickListener(inputEvent);
            tv_sz_4.setOnClickListener(inputEvent);
            tv_sz_5.setOnClickListener(inputEvent);
            tv_sz_6.setOnClickListener(inputEvent);
            tv_sz_7.setOnClickListener(inputEvent);
            tv_sz_8.setOnClickListener(inputEvent);
            tv_sz_9.setOnClickListener(inputEvent);
            tv_sz_0.setOnClickListener(inputEvent);
        }

    /**
     * Chooses where a key's label goes from the target's current length. The seven-character cap
     * is checked first, so at length 7 any key press closes the dialog and types nothing.
     */
    public class InputTextClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            String oldtext=textview.getText().toString();
            // Example: with "A12" held, a digit key labelled "5" passes the length check and the
            // two-character rule and is appended, giving "A125".
            if(oldtext!=null && oldtext.length()<7){
                String text=((TextView)v).getText().toString();
                // contains is a substring test, so a one-letter label such as "B" matches and
                // takes the letter branch.
                if(ZhiMu.contains(text)){
                    if(oldtext.length()==0){
                        return;
                    }
                }else if(Shuzhi.contains(text)){
                    // For example, "A" plus "3" is refused, while "AB" plus "3" gives "AB3".
                    if(oldtext.length()<2){
                        return;
                    }
                }else {
                    // province key replaces the first character
                    if(oldtext.length()>0){
                        // With "Q12" held and a key labelled L that is in neither string, the
                        // first character is dropped to leave "12" and the result is "L12", so the
                        // length stays the same. On empty text, the label becomes the whole text.
                        oldtext=oldtext.substring(1);
                    }
                    tv_haopai.setText(text+oldtext);
                    textview.setText(text+oldtext);
                    // Returning here skips the append at the end of the method.
                    return;
                }
                // Letters and digits that pass their checks are always added at the end.
                tv_haopai.setText(oldtext+text);
                textview.setText(oldtext+text);
            }else if(oldtext!=null && oldtext.length()>=7){
                // Closing here only hides the dialog; the target keeps its seven characters.
                dismiss();
            }
        }
    }
}
