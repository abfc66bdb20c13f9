/*
 * Fills a read-only information screen once, at creation, from the device build, the stored user
 * session, the app version and the address and coordinates held on the application object. Taps on
 * menu rows arrive at OnClickMenu, which either starts an update check or opens a dialog listing
 * device details.
 */
package com.telnovan.logisticsdriver.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.util.UpdateAppUtil;
import com.quaritia.baselibrary.libs.dialog.ConfirmDialog;

public class SettingsActivity extends BaseActivity {

    TextView tv_gis_address;
    TextView tv_user_name;
    TextView tv_user_telephone;
    TextView tv_user_userid;
    TextView tv_appversion;
    TextView tv_address;
    TextView tv_lat;
    TextView tv_lng;
    TextView tv_dev;
    TextView titlename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run after setContentView, because each findViewById looks in the inflated layout
        // and would return null before it.
        initView();
    }

    private void initView() {
        tv_gis_address = (TextView) findViewById(R.id.tv_gis_address);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_telephone = (TextView) findViewById(R.id.tv_user_telephone);
        tv_user_userid = (TextView) findViewById(R.id.tv_user_userid);
        tv_appversion = (TextView) findViewById(R.id.tv_appversion);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_lat = (TextView) findViewById(R.id.tv_lat);
        tv_lng = (TextView) findViewById(R.id.tv_lng);
        tv_dev = (TextView) findViewById(R.id.tv_device_info);

        String brand = Build.BRAND;
        String modol = Build.MODEL;
        tv_dev.setText("장비모델：" + brand + ":" + modol);

        titlename = (TextView) findViewById(R.id.titlename);
        titlename.setText("정 보");


        tv_user_name.setText(UserSession.getName(this));
        tv_user_telephone.setText(String.format("휴대폰번호：%s", UserSession.getPhonenumber(this)));
        tv_user_userid.setText(String.format("User ID：%s", UserSession.getUserid(this)));
        tv_appversion.setText(getCurrentVersion());

        // These values are read only once, here, so a newer location is not shown until the screen
        // is created again.
        tv_address.setText(mApplication.Current_Address);
        tv_lat.setText(mApplication.Current_lat);
        tv_lng.setText(mApplication.Current_lng);

    }

    /**
     * Picks the action by the clicked view's id; any other id matches no case and does nothing.
     */
    public void OnClickMenu(View view) {
        switch (view.getId()) {
            case R.id.rl_setting_menu_version:
                new UpdateAppUtil(this, true).Start();
                break;
            case R.id.rl_setting_menu_about:
                viewPhoneMsg();
                break;


        }
    }
    private void viewPhoneMsg() {
        String brand = "브랜드：" + Build.BRAND;
        String modol = "\n모델：" + Build.MODEL;
        String proid = "\n화면크기：" + Constants.PHONE_DISP;
        String sdkver = "\nOS：" + "Android " + Build.VERSION.RELEASE;
        String imeiid = "\nIMEI    号：" + Constants.Mac + "\n";
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(SettingsActivity.this);
        // Every part after the first starts with a newline, so each item shows on its own line in
        // the dialog.
        builder.setMessage(brand + modol + proid + sdkver + imeiid);
        builder.setTitle("핸드폰정보");
        builder.setBgcolor("#FF8B00");
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Closing is the only action the dialog offers.
                dialog.dismiss();
            }
        });
        builder.setCancelOutside(false);
        builder.create().show();

    }


}
