/*
 * Checks a server for a newer app build, then offers to download and install it. Start posts user
 * and device details to URL_UPDATEAPK, and a successful reply fills versionInfoBean from the
 * "rs.entity" JSON. If the reported version differs from the installed versionName, the update
 * dialog is shown. Accepting checks the write-storage permission, then DownloadFileFromURL streams
 * the APK into the app's external files directory with a progress dialog and hands the finished
 * file to the package installer. Declining ends the process, and isShowMessage is static, so it is
 * shared by every instance.
 */
package com.telnovan.logisticsdriver.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.libs.dialog.ConfirmDialog;
import com.quaritia.support.http.CommonHttpUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppUtil {
    private Context context;
    private File outputFile;
    private VersionInfo versionInfoBean = new VersionInfo();
    /**
     * Request code passed with the runtime permission request in checkRunTimePermission.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1001; // 권한 요청 고유코드
    private static final String ServicePath = Constants.Service_URL;
    private static final String AppType = "LOGISTICS";

    /**
     * 권한 설정 변수들
     */
    private String[] REQUIRED_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public final static String Result_Root = "rs";
    public final static String Result_Status_Success = "success";
    public final static String Result_Status_Error = "error";
    public static final String UpdateAPK = Environment.getExternalStorageDirectory().getPath() + Constants.UpdateAPK;
    public static final String URL_UPDATEAPK = ServicePath + "/general/getappversion.do";
    /**
     * Base prefix that the server-supplied appFliepath is appended to, giving the download URL.
     */
    public static final String UpdateAPKURL = ServicePath + "/";
    private static int DOWN_ERROR = 3;
    /**
     * Static, so the one-argument constructor reuses whatever the last two-argument call set; it
     * starts as false.
     */
    private static boolean isShowMessage = false;     // Message 띄우기 여부 저장
    private DownloadFileFromURL mDownloadFileAsyncTask;

    public UpdateAppUtil(Context context, boolean isShowMessage){
        this.context = context;
        UpdateAppUtil.isShowMessage = isShowMessage;
    }

    public UpdateAppUtil(Context context){
        this(context, isShowMessage);
    }

    private String getVersionName() {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Fallback version string compared against the server's version when the package
            // lookup fails.
            return "V2.4.0";
        }
        return info.versionName;
    }

    public void Start(){
        RequestParams params = new RequestParams();
        params.put("userid", UserSession.getUserid(context));
        params.put("devjid", UserSession.getDevjid(context));
        params.put("devos", "ANDROID");
        params.put("devver", Build.VERSION.RELEASE);
        params.put("devbrand", Build.BRAND);
        params.put("appsys", AppType);
        params.put("apptype", "PHONE");
        // Reports Constants.AppVersion to the server, while the comparison in onSuccess uses the
        // installed PackageInfo versionName.
        params.put("appversion", Constants.AppVersion); // 현재 버전확인

        CommonHttpUtil.post(context, URL_UPDATEAPK, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any status other than 200 reaching onSuccess is treated as a server error.
                if(statusCode == 200 ){
                    String responseString = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        jsonObject = jsonObject.getJSONObject(Result_Root);
                        String DataStatus = jsonObject.getString("status");
                        // A status other than "success" shows nothing and leaves versionInfoBean
                        // unchanged.
                        if (Result_Status_Success.equals(DataStatus)) {
                            JSONObject JObject = jsonObject.getJSONObject("entity");
                            versionInfoBean.setVersion(JObject.getString("appVersion"));
                            versionInfoBean.setName(JObject.getString("appFilename"));
                            // optString keeps a missing path from throwing, whereas a missing
                            // field read by getString raises JSONException and leads to the error
                            // toast.
                            versionInfoBean.setUrl(UpdateAPKURL + JObject.optString("appFliepath"));
                            versionInfoBean.setDescription(JObject.getString("appDescr"));

                            // Plain string equality, so any difference triggers the dialog: a
                            // server "2.5.0" against an installed "2.4.0" does, and so would
                            // "2.3.0".
                            if (versionInfoBean.getVersion().equals(getVersionName())) {
                                if(isShowMessage)
                                    Toast.makeText(context, "현재 최신 버전 입니다!", Toast.LENGTH_SHORT).show();
                             }else {
                                 showUpdataDialog();
                             }
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                        Toast.makeText(context, "Server 에러！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Server 에러！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(context, "버전 정보를 가져 오는 데 실패했습니다", Toast.LENGTH_LONG).show();
            }
        });

    }

    /* 업데이트 창을 생성한다. */
    private void showUpdataDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setMessage(versionInfoBean.getDescription());
        builder.setTitle("새 버전이 있습니다.");
        builder.setPositiveButton("지금 업그레이드", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When permission is missing it is requested and the dialog stays open, so the
                // user can tap again once it is granted.
                if( checkRunTimePermission() ) {
                    downLoadApk(versionInfoBean.getName());
                    dialog.dismiss();
                }
            }
        });

        builder.setNegativeButton("나중에 업그레이드", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Ends the whole process, so the app does not carry on with the old version after
                // the update is declined.
                System.exit(0);
            }
        });
        // Stops the dialog from being dismissed by touching outside it.
        builder.setCancelOutside(false);
        if(context != null) {
            builder.create().show();
        }
    }

    /**
     * 다운 로드 스레드 프로세스를 시작합니다.
     */
    private void downLoadApk(String versionInfo) {
        // Only failures while launching the task land here and are posted as DOWN_ERROR; failures
        // during the download itself are reported by onPostExecute.
        try {
            downloadAPK();
        } catch (Exception ex) {
            Message ms = new Message();
            ms.what = DOWN_ERROR;
            handler.sendMessage(ms);
            ex.printStackTrace();
        }
    }

    /**
     * 다운로드 실패 메시지 처리
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DOWN_ERROR) {
                Toast.makeText(context, "새 버전을 다운로드하지 못했습니다", Toast.LENGTH_LONG).show();
            }
        }
        };

    /**
     * @param url         다운로드 경로
     * @param pd          (바 다운로드 프로그레스)
     * @param versionInfo: 최신 버전 정보
     */
    private static File getFileFromServer(String url, ProgressDialog pd, String versionInfo) throws Exception {
        //    如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url2 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
            conn.setConnectTimeout(5 * 1000);
            int length = conn.getContentLength();
            pd.setMax(100);
            InputStream is = conn.getInputStream();
            String fileSavePath = UpdateAPK;
            File file = new File(fileSavePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file1 = new File(fileSavePath + versionInfo);
            if (!isInsideFolder(file, file1)) {
                is.close();
                throw new IOException("Invalid file name: " + versionInfo);
            }
            FileOutputStream fos = new FileOutputStream(file1);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int tlen = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                tlen += len;
                int progress = (int) ((tlen / (float) length) * 100);
                pd.setProgress(progress);
            }
            fos.close();
            bis.close();
            is.close();
            return file1;
        } else {
            return null;
        }
    }

    /**
     * target 이 folder 안에 있는지 확인한다.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        // With a null folder, the current working directory is used as the base.
        String base = (folder != null ? folder : new File(".")).getCanonicalPath();
        String path = target.getCanonicalPath();
        // Canonical paths resolve ".." and symbolic links, and the trailing separator stops a
        // sibling such as "/a/files2/x" from matching "/a/files". Example: base "/a/files" with
        // name "../x.apk" gives "/a/x.apk", which returns false.
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * 백그라운드에서 파일 다운로드
     */
    private void downloadAPK() {
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        mDownloadFileAsyncTask = new DownloadFileFromURL();
        mDownloadFileAsyncTask.execute(versionInfoBean.getUrl());
    }

    class DownloadFileFromURL extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog exists before any
            // progress update arrives.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("새버전 다운로드중");
            // Not cancelable, so the user cannot dismiss the dialog while the file is still being
            // written.
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... fUrl) {
            int count;
            InputStream in = null;
            OutputStream out = null;
            try {
                URL url = new URL(fUrl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100%
                // progress bar
                int fileLength = connection.getContentLength();

                // Output goes to app-specific external storage, and the file name comes from the
                // server's appFilename.
                File outFolder = context.getExternalFilesDir(null);

                // download the file
                outputFile = new File(outFolder, versionInfoBean.getName());
                // Rejects server names that resolve outside outFolder, such as ones containing
                // "..".
                if (!isInsideFolder(outFolder, outputFile)) {
                    Log.e("UpdateAPP", "Update error! invalid file name");
                    return String.valueOf(-1);
                }
                // Removes a copy left by an earlier run so the new bytes are not mixed with old
                // ones.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                // Output stream
                in = new BufferedInputStream(url.openStream());
                out = new FileOutputStream(outputFile);

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = in.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        in.close();
                        return String.valueOf(-1);
                    }
                    total += count;

                    if (fileLength > 0) { // only if total length is known
                        // total is a long, so total*100 cannot overflow int first; for example
                        // 512,000 of 1,024,000 bytes gives 50.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    out.write(data, 0, count);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("UpdateAPP", "Update error! " + e.getMessage());
                // The string "-1" marks failure, and onPostExecute treats only null as success.
                return String.valueOf(-1);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ioe) {
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ioe) {
                    }
                }
            }
            // null signals that the download finished.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Receives the percentage from publishProgress on the UI thread.
            progressDialog.setProgress(values[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            if (null == result) {
                progressDialog.dismiss();
                Toast.makeText(context, "다운로드 완료되었습니다.", Toast.LENGTH_LONG).show();
                // Asks the media scanner to index the new file; the completion callback does
                // nothing.
                MediaScannerConnection.scanFile(context,
                        new String[]{outputFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android 7.0 이상에서 설치하는 방법
                    /**
                     *
                     * Android 7.0 이상에서는 "FileUriExposedException"을 방지하기 위해 FileProvider 클래스를 사용해야 합니다.
                     * 옛날 방식으로는 파일 절대 경로를 uri로 변경하였지만 "Android 7.0 이후" 에서는 이제 FileProviders까지 사용해야 합니다.
                     *
                     */

                    installApk(outputFile);

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // Older versions accept a direct file URI for the package installer.
                    intent.setDataAndType(Uri.fromFile(outputFile), "application/vnd.android.package-archive");
                    // NEW_TASK lets startActivity work even when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(context, "다운로드 에러", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    public void installApk(File outputFile) { //file 에 지정된 apk 를 설치한다.

        // A provider with this exact authority, whose paths cover the external files directory,
        // must be declared in the manifest; otherwise getUriForFile throws
        // IllegalArgumentException.
        String authority = context.getApplicationContext().getPackageName() + ".fileprovider";
        Uri uri = FileProvider.getUriForFile(context, authority, outputFile);

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        installIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Lets the installer read the content URI, which it could not open without this grant.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(installIntent);
    }

    /**
     * 권한 체크 하는 부분.
     * 권한이 없으면 REQUIRED_PERMISSIONS 권한을 요청한다.
     **/
    private boolean checkRunTimePermission(){
        //런타임 권한 체크
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Requires context to be an Activity, otherwise the cast throws ClassCastException; the
        // dialog callback reads the result as false.
        ActivityCompat.requestPermissions((Activity) context, REQUIRED_PERMISSIONS,
                PERMISSIONS_REQUEST_CODE);
        return false;
    }

    /**
     * Holds the reply fields set in onSuccess: file name, version, full download URL and
     * description.
     */
    private class VersionInfo{
        private  String Name;
        private  String version;
        private  String url;
        private  String description;

        String getDescription() {
            return description;
        }

        void setDescription(String description) {
            this.description = description;
        }

        /**
         * @return the name
         */
        public String getName() {
            return Name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            Name = name;
        }

        /**
         * @return the version
         */
        public String getVersion() {
            return version;
        }
        /**
         * @param version the version to set
         */
        public void setVersion(String version) {
            this.version = version;
        }
        /**
         * @return the url
         */
        String getUrl() {
            return url;
        }
        /**
         * @param url the url to set
         */
        void setUrl(String url){
            this.url = url;
        }
    }
}
