/*
 * Opens the camera app to save a photo into a new timestamped .jpg, and returns that file when the
 * result comes back. camera and onActivityResult share the static files field and request code
 * 200. So onActivityResult must follow a camera call that created a file.
 */
package com.telnovan.mobile.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class PhotoUtil {
    private static File files;

    public static void camera(Activity context){
        // If any permission is missing, checkPermission starts the request and the camera does not
        // open. The user must call again after granting.
        boolean flas=PermissionUtil.checkPermission(context,Manifest.permission.CAMERA
            ,Manifest.permission.READ_EXTERNAL_STORAGE
                ,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(flas){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //判断有相机应用
            if(intent.resolveActivity(context.getPackageManager())!=null){
                String root= FileUtil.createRootPath(context.getBaseContext())+"/";
                files=new File(root+System.currentTimeMillis()+".jpg");
                FileUtil.createFile(files);
                // From API 24, the file is shared through the app's FileProvider authority. Older
                // versions pass a plain file Uri.
                if(Build.VERSION.SDK_INT>=24){
                    Uri uri= FileProvider.getUriForFile(context.getBaseContext(),
                            "com.telnovan.mobile.provider",files);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                }else{
                    Uri uri= Uri.fromFile(files);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                }
                context.startActivityForResult(intent,200);
            }

        }
    }
    public static File onActivityResult(Activity context,int requestCode,int resultCode, Intent data){
        // Success needs code 200, RESULT_OK and an existing file; files is null when the process
        // was recreated since camera ran. Any other case toasts "拍照失败" and returns null.
        if(200==requestCode && resultCode==Activity.RESULT_OK && files!=null && files.exists()){
            return files;
        }else{
            Toast.makeText(context,"拍照失败",Toast.LENGTH_SHORT).show();
        }

        return null;
    }
}
