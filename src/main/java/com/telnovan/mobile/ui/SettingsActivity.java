/*
 * Shows an about screen with the signed-in user's name, phone number and id from UserSession, the
 * app version, the device brand and model, and the last address and coordinates held in
 * mApplication. All values are read once in initView, so changes made while the screen is open
 * appear only after it is recreated. Its menu either opens a phone-information dialog or runs
 * UpdateAppUtil.
 */
package com.telnovan.mobile.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnovan.mobile.R;
import com.telnovan.mobile.base.BaseActivity;
import com.telnovan.mobile.common.Url;
import com.telnovan.mobile.common.UserSession;
import com.telnovan.mobile.utils.UpdateAppUtil;
import com.quaritia.baselibrary.libs.dialog.ConfirmDialog;

/**
 * 设置Activity界面
 */

public class SettingsActivity extends BaseActivity {
    TextView tv_dev;
    TextView titlename;
    TextView tv_user_name;
    TextView tv_user_telephone, tv_user_userid;
    TextView tv_appversion, tv_address, tv_gis_address;
    TextView tv_lat, tv_lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_gis_address=(TextView)findViewById(R.id.tv_gis_address);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_telephone = (TextView) findViewById(R.id.tv_user_telephone);
        tv_user_userid = (TextView) findViewById(R.id.tv_user_userid);
        tv_appversion = (TextView) findViewById(R.id.tv_appversion);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_lat = (TextView) findViewById(R.id.tv_lat);
        tv_lng = (TextView) findViewById(R.id.tv_lng);
        tv_dev = (TextView) findViewById(R.id.tv_device_info);
        // Brand and model are joined by a colon, so brand X and model Y display as "设备型号：X:Y".
        tv_dev.setText("设备型号：" +android.os.Build.BRAND+":"+android.os.Build.MODEL);
        titlename = (TextView) findViewById(R.id.titlename);
        titlename.setText("关 于");

        tv_user_name.setText(UserSession.getName(this));
        // Phone number and user id are wrapped in labels by String.format; the name is shown
        // without a label.
        tv_user_telephone.setText(String.format("注册手机：%s", UserSession.getPhonenumber(this)));
        tv_user_userid.setText(String.format("用户编号：%s", UserSession.getUserid(this)));
        tv_appversion.setText(getCurrentVersion());
        tv_address.setText(mApplication.Current_Address);
        tv_lat.setText(mApplication.Current_lat);
        tv_lng.setText(mApplication.Current_lng);
    }


    /**
     * 按钮的点击事件
     */
    public void OnClickMenu(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_menu_about: // 手机信息
                viewPhoneMsg();
                break;
            case R.id.rl_setting_menu_version: // 软件升级
                // A new UpdateAppUtil is created on every tap.
                new UpdateAppUtil(this).Start();
                break;
            default:
                break;
        }
    }

    /**
     * 查看手机信息
     */
    private void viewPhoneMsg() {
        // Builds one labelled line per item, each ending in a newline; screen size and the IMEI
        // line come from Url.PHONE_DISP and Url.Mac and are not read from the system here.
        String msg = "手机品牌：" + android.os.Build.BRAND + "\n" + "手机型号："
                + android.os.Build.MODEL + "\n" + "屏幕尺寸："
                + Url.PHONE_DISP + "\n" + "操作系统：Android "
                + android.os.Build.VERSION.RELEASE + "\n" + "IMEI    号："
                + Url.Mac + "\n";
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("手机信息");
        builder.setBgcolor("#FF8B00");
        // The close button is the dialog's only button and simply dismisses it.
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelOutside(false);
        builder.create().show();
    }

}
