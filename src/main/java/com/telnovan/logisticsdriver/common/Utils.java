/*
 * Checks whether location is available and, if it is not, asks the user to turn it on.
 * checkLocationServicesStatus only reports whether a provider is enabled.
 * showDialogForLocationServiceSetting opens a dialog whose positive button starts the system
 * location settings screen with GPS_ENABLE_REQUEST_CODE, so the calling activity can recognise the
 * return in its result callback. The negative button notifies the listener and then closes the
 * dialog.
 */
package com.telnovan.logisticsdriver.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class Utils {

    private static final String TAG = "Utils";

    public static boolean checkLocationServicesStatus(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // The result is true when either the GPS provider or the network provider is enabled, and
        // false only when both are off.
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The activity result for the settings screen comes back with this code, 2001.
     */
    public static final int GPS_ENABLE_REQUEST_CODE = 2001;

    public static void showDialogForLocationServiceSetting(final Activity activity,
                                                           final IUtilsInterfaceListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("위치 서비스 비활성화");
        builder.setMessage("앱을 사용하기 위해서는 위치 서비스가 필요합니다.\n위치 설정을 수정하십시오.");
        // Because the dialog is cancelable, closing it with the back key dismisses it without
        // calling the listener. Only the cancel button reaches
        // showDialogForLocationServiceSettingCancelClick.
        builder.setCancelable(true);
        builder.setPositiveButton("설정", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivityForResult(intent, GPS_ENABLE_REQUEST_CODE);
            }
        });
        builder.setNegativeButton("취소",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The listener is called before the dialog closes, and a null listener
                        // throws NullPointerException here on the cancel click.
                        listener.showDialogForLocationServiceSettingCancelClick();
                        dialog.cancel();
                    }
                });

        builder.create().show();
    }

    public interface IUtilsInterfaceListener {
        void showDialogForLocationServiceSettingCancelClick();
    }
}
