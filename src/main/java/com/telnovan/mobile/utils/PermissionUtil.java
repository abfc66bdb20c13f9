/*
 * Checks runtime permissions and asks for any that are missing. After the answer, it may offer a
 * dialog that opens the app's page in system Settings. The Activity must pass its
 * permission-result callback arguments to onRequestPermissionsResult here, which acts only on code
 * 100. The static flags are shared by every caller and keep their values between calls.
 */
package com.telnovan.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.telnovan.mobile.view.DialogTips;

public class PermissionUtil {
    //权限申请请求码
    private static final int REQUESTCODE = 100;
    //从设置界面返回的请求码
    private static final int SREQUESTCODE = 101;
    // 程序之前是否已经询问过权限
    private static boolean shouldShowRequestFlas;
    //是否拥有权限
    private static boolean isPermission = true;

    /**
     * Returns true at once below Android 6.0. On newer systems, the loop stops at the first
     * missing permission, so isPermission is true only if all are granted. An empty list leaves it
     * at its previous value.
     */
    public static boolean checkPermission(Activity context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查是否授权
            for (String permission:permissions){
                if(ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                    //没有授权
                    isPermission= false;
                    break;
                }else {
                    isPermission= true;
                }
            }
            //如果有未授权权限，去授权
            if(!isPermission){
                // Requests the whole list again, granted entries included. The user's answer
                // arrives later in the Activity callback, not in this return value.
                requestPermissions(context,permissions);
            }
            return  isPermission;
        }else{
            return true;//已经授权过了
        }
    }


    /**
     * 获取权限
     */
    public static void requestPermissions(Activity context,String...permissions) {
        ActivityCompat.requestPermissions(context, permissions, REQUESTCODE);
    }

    public static void onRequestPermissionsResult(Activity context,int requestCode, String[] permissions, int[] grantResults) {
        //判断申请权限的requestCode
        if (REQUESTCODE == requestCode) {
            //可能申请多个权限，查看是否有权限申请没允许
            for (int i : grantResults) {
                if(grantResults.length>0 && i != PackageManager.PERMISSION_GRANTED){
                    //没有授权成功
                    isPermission= true;
                }
            }
            if(isPermission){
                // Each pass overwrites the flag, so after the loop it holds the answer for the
                // last permission in the array.
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                        shouldShowRequestFlas = true;
                    } else {
                        // 被禁止，不再询问
                        shouldShowRequestFlas = false;
                    }
                }

                // A false flag means the system will not prompt again, so the app's details page
                // in Settings is the remaining route.
                if (!shouldShowRequestFlas) {
                    // 当禁止再次询问按钮勾选 或者 系统默认禁止申请多次申请权限时 提醒用户去设置界面打开应用授权
                    final DialogTips dialog = new DialogTips(context);
                    dialog.setMessage("存在未授权权限可能会导致应用无法使用，是否前往授权？");
                    dialog.setOnClickListener(new DialogTips.OnClickListener() {
                        @Override
                        public void onYesClick() {
                            //跳到应用详情
                            Intent intent= new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            // The result returns to the Activity with code 101; this class has no
                            // handler for it.
                            context.startActivityForResult(intent,SREQUESTCODE);
                        }

                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }


}
