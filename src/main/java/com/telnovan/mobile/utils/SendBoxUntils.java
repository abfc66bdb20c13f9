/*
 * Picks a root directory for app data and makes sure it exists, through one lazily created
 * instance. doOpenFile chooses the path from the storage state and Android version, then passes it
 * to checkDir to create missing folders.
 */
package com.telnovan.mobile.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class SendBoxUntils {
    /**
     * 数据路径
     */
    public static final String DATA_PATH = "sfjz";
    private static Context mContext = null;
    private static volatile SendBoxUntils sendBoxUntils;


    /**
     * Only the first call's Context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static SendBoxUntils getInstance(Context context) {
        if (sendBoxUntils == null) {
            synchronized (SendBoxUntils.class) {
                if (sendBoxUntils == null) {
                    mContext = context;
                    sendBoxUntils = new SendBoxUntils();
                }
            }
        }

        return sendBoxUntils;
    }


    /**
     * With storage available, versions below Android 10 return the external storage root, skipping
     * checkDir. Android 10 and later use the app's external cache dir. Otherwise the internal
     * files dir is used, and null is returned when the chosen dir is null.
     */
    public String doOpenFile() {
        String rootPath = "";
        if (hasStorageMounted()) {
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }else{
                File rootFile = mContext.getExternalCacheDir();
                if (rootFile != null) {
                    rootPath = rootFile.getAbsolutePath();
                } else {
                    return null;
                }
            }
        } else { // 内部存储卡
            File rootFile = mContext.getFilesDir();
            if (rootFile != null) {
                rootPath = rootFile.getAbsolutePath();
            } else {
                return null;
            }
        }

        return checkDir(rootPath);
    }

    /**
     * 检查权限
     * @return 始终为 true
     */
    public boolean doOpenQuanXian(){
        boolean isLimits = true;
        return isLimits;
    }

    /**
     * 检查文件夹路径  如果不存在将创建
     *
     * @param rootPath
     * @return
     */
    private static String checkDir(String rootPath) {
        File file = new File(rootPath);
        // The result of mkdirs is not checked, so the path is returned even if the folder could
        // not be made.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        return rootPath;
    }

    /**
     * 判断是否存在sd卡
     *
     * @return true 有  false 没有
     */
    public static boolean hasStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // 判断sd卡是否存在
            return true;
        } else { // 如果不可移除，表示内部存储卡
            // Non-removable external storage counts as present even when it is not reported as
            // mounted.
            return !Environment.isExternalStorageRemovable();
        }
    }

}
