/*
 * Shows a popup keyboard that appends digit and X keys into a TextView, capped at 18 characters,
 * with X allowed only as the 18th. The constructor builds the whole view through init. It wires
 * back and clear plus one shared InputTextClickListener on eleven keys. Each handler reads the
 * target's text and writes the result to both the target and the tv_haopai preview. Once 18
 * characters are held, the next key press closes the popup.
 */
package com.quaritia.baselibrary.libs.inputmethod;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaritia.androidbaselibrary.R;

public class ZInputSfzhmPopWindow extends PopupWindow {

    public final String ZhiMu="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public final String Shuzhi="1234567890";
    private String inputtext;
    private TextView textview;

    private TextView tv_haopai;
    private Context context;
    private boolean cancelOutside;

    private DialogInterface.OnClickListener positiveButtonClickListener;

    /**
     * init runs inside the constructor, so textview must be non-null here. The preview is seeded
     * from its text at construction time, not on each showing.
     */
    public ZInputSfzhmPopWindow(Context activity, TextView textview) {
        super(activity);
        this.textview=textview;
        this.context=activity;
        init();
    }

    public void init(){
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mInflater.inflate(R.layout.zinput_popwin_sfzhm, null);
        tv_haopai=contentView.findViewById(R.id.tv_haopai);
        tv_haopai.setText(textview.getText());
        TextView tv_back=contentView.findViewById(R.id.tv_back);
        TextView tv_clear=contentView.findViewById(R.id.tv_clear);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops one trailing character of the target's text; empty text stays empty, and
                // both views are set to the result.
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
                textview.setText("");
                tv_haopai.setText("");
            }
        });
        initClickEvent(contentView);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Every id must exist in zinput_popwin_sfzhm. The ten digit keys and tv_sz_x all share one
     * listener instance.
     */
    public void  initClickEvent(View contentView){
        InputTextClickListener inputEvent=new InputTextClickListener();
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
        TextView tv_sz_x=contentView.findViewById(R.id.tv_sz_x);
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
        tv_sz_x.setOnClickListener(inputEvent);
    }

    public class InputTextClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The digit keys are not checked by label: any label other than "X" is appended while
            // fewer than 18 characters are held.
            String oldtext=textview.getText().toString();
            if(oldtext!=null && oldtext.length()<18){
                String text=((TextView)v).getText().toString();
                // "X" is only accepted as the last character
                if("X".equals(text)){
                    // X needs exactly 17 characters first. For example, 17 digits plus X gives 18
                    // characters, while X pressed at length 16 is refused.
                    if(oldtext.length()<17){
                        return;
                    }
                }
                tv_haopai.setText(oldtext+text);
                textview.setText(oldtext+text);
            }else if(oldtext!=null && oldtext.length()>=18){
                // The 18-character text stays in the target after the popup closes.
                dismiss();
            }
        }
    }

}
