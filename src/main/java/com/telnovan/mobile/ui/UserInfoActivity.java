/*
 * Launches the system camera from one button, telling it to write the photo into a timestamp-named
 * file under Url.AppImagePath. When the result for request code 2 arrives, it checks that file and
 * compresses it in place. The file name is kept in photo_name between the two calls, so the result
 * handler depends on onClick having run first in the same instance.
 */
package com.telnovan.mobile.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.telnovan.mobile.R;
import com.telnovan.mobile.common.Url;
import com.quaritia.baselibrary.utils.common.CameraUtil;

import java.io.File;

public class UserInfoActivity extends AppCompatActivity  implements View.OnClickListener{

    /**
     * Set in onClick and read in onActivityResult to rebuild the full path; cleared to null when
     * the camera left no file.
     */
    private String photo_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        findViewById(R.id.test_btn_camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.test_btn_camera:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(Url.AppImagePath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                photo_name = System.currentTimeMillis() + ".jpg";
                // From API 24 a file Uri may not be handed to another app, so the photo file is
                // shared through the app's FileProvider there, as PhotoUtil does.
                File photo = new File(Url.AppImagePath+photo_name);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(this, "com.telnovan.mobile.provider", photo)
                        : Uri.fromFile(photo));
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code is handled; whether a photo was taken is judged only by whether the file
        // exists.
        if (requestCode == 2) {
            String filePath = Url.AppImagePath + photo_name;
            File file = new File(filePath);
            if (!file.exists()) {
                photo_name = null;
            } else {
                CameraUtil.compressImageFromFile(filePath, 480.0F, 800.0F);
            }
        }
    }
}
