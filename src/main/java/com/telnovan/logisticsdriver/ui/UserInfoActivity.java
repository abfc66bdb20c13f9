/*
 * Takes a test photo with the system camera into the app's image folder and compresses it once the
 * camera returns. onClick names the file from the current time and hands its FileProvider URI to
 * the camera. onActivityResult rebuilds the same path from photo_name, so the two calls share that
 * field.
 */
package com.telnovan.logisticsdriver.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.quaritia.baselibrary.utils.common.CameraUtil;

import java.io.File;

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {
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
                File dir = new File(Constants.AppImagePath);
                // The camera cannot write into a folder that does not exist yet.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // A millisecond timestamp as the name keeps each capture in its own file.
                photo_name = System.currentTimeMillis() + ".jpg";
                // The camera writes straight to this file, through the app's FileProvider, and
                // returns no image in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(Constants.AppImagePath + photo_name)));
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                String savePath = Constants.AppImagePath + photo_name;
                File file = new File(savePath);
                // The result code is not checked; a missing file, as when capture is cancelled, is
                // what marks that no photo was taken.
                if (!file.exists()) {
                    photo_name = null;
                } else {
                    CameraUtil.compressImageFromFile(savePath, 480, 800);
                }
                break;
        }

    }


}
