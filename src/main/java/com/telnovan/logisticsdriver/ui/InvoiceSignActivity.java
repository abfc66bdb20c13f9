/*
 * Collects a driver's signature, material status and optional remark for one shipment, then posts
 * them with the device's location to the server. The shipment identifiers and material status
 * codes arrive as intent extras in onCreate, and initview fills the screen and wires the buttons.
 * The signature is drawn in a dialog, and its PaintView image becomes the background of tvSign;
 * saveSign later turns that view into Base64 PNG text. Before anything is sent, location services
 * must be on and both location permissions granted. These are checked in onResume and again on the
 * OK button. A successful save opens MainActivity in a cleared task and closes this screen.
 */
package com.telnovan.logisticsdriver.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.common.Utils;
import com.telnovan.logisticsdriver.databinding.ActivityInvoiceSignBinding;
import com.telnovan.logisticsdriver.databinding.DialogEditCommentBinding;
import com.telnovan.logisticsdriver.databinding.DialogInvoiceSignBinding;
import com.telnovan.logisticsdriver.databinding.DialogUnshippedItemsAndConfirmBinding;
import com.telnovan.logisticsdriver.ui.data.InvoiceOutputData;
import com.telnovan.logisticsdriver.ui.view.PaintView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaritia.baselibrary.utils.common.DateUtil;
import com.quaritia.support.http.CommonHttpUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 송장 서명 화면
 */
public class InvoiceSignActivity extends BaseActivity {

    private static final String TAG = "InvoiceSignActivity";

    /**
     * Request code shared by every location permission request here; onRequestPermissionsResult
     * only handles results that carry it.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1001;
    /**
     * Fine location comes first and coarse second: the rationale checks read index 0 and index 1,
     * and the result handler expects exactly this many grant results.
     */
    private String[] REQUIRED_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private ActivityInvoiceSignBinding mBinding; // 송장서명 화면 view

    private AlertDialog mInvoiceSignDialog; // 크게 보기 했을때 다이얼로그
    private DialogInvoiceSignBinding mDialogInvoiceSignBinding; //크게보기 했을때 다이얼로그 view

    private AlertDialog mUnshippedItemsAndConfirmDialog; // 미출고 품목 및 수량, 저장 확인 다이얼로그
    private DialogUnshippedItemsAndConfirmBinding mDialogUnshippedItemsAndConfirmBinding; //미출고 품목 및 수량, 저장 확인 다이얼로그 view

    /**
     * Points at the PaintView most recently added to the sign dialog; that dialog's OK button
     * checks this view before capturing a signature.
     */
    private PaintView mPaintView; //사인 부분 페인트뷰
    /**
     * Stays null until the comment dialog's OK accepts non-empty text, and saveInvoiceSign sends
     * whatever it holds.
     */
    private String mComment; //특이사항 Comment

    //전달받은 송장번호
    private String mShipmentNumber;
    private String mDelivery;
    private String mGubun;
    private String mAddress;
    private String mShopName;
    /**
     * Set only when the user picks a real spinner entry, never for the hint position.
     */
    private String mMaterialStatusDes; //자재상태 description
    /**
     * Sent as out_type. initview seeds it with the first code's value, so a save made without
     * touching the spinner still carries a status.
     */
    private String mMaterialStatusVal; //자재상태 value
    /**
     * Replaced in onCreate by the list from the intent. initview reads its first element, so the
     * extra must carry a non-empty list.
     */
    private ArrayList<InvoiceOutputData.SubMcmCd> mSubMcmCdArrayList = new ArrayList<InvoiceOutputData.SubMcmCd>();
    private String mMainShipmentNumber;
    //특이사항 comment
    private AlertDialog mCommentInputDialog;
    private DialogEditCommentBinding mDialogEditCommentBinding;

    /**
     * A new progress dialog is created for each save request and dismissed in both response
     * callbacks.
     */
    private ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_invoice_sign);
        if (getIntent() != null) {
            mMainShipmentNumber = getIntent().getStringExtra("main_shipment_number"); //메인 송장번호
            mShipmentNumber = getIntent().getStringExtra("shipment_number");
            mDelivery = getIntent().getStringExtra("delivery");
            mGubun = getIntent().getStringExtra("gubun");
            // The key is read exactly as written and must match the key the launching screen uses.
            mAddress = getIntent().getStringExtra("addresss");
            mShopName = getIntent().getStringExtra("shop_name");
            // The cast assumes the extra is an ArrayList of SubMcmCd; a missing extra leaves the
            // field null.
            mSubMcmCdArrayList = (ArrayList<InvoiceOutputData.SubMcmCd>) getIntent().getSerializableExtra("mcm_code");
        }

        // Runs after the extras are read, because it copies them into the views and seeds the
        // material status from the code list.
        initview();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so returning from settings or another screen runs the location
        // checks again.
        if (!Utils.checkLocationServicesStatus(getApplicationContext())) {
            Utils.showDialogForLocationServiceSetting(InvoiceSignActivity.this, new Utils.IUtilsInterfaceListener() {
                @Override
                public void showDialogForLocationServiceSettingCancelClick() {
                    Toast.makeText(InvoiceSignActivity.this, "앱을 사용하기 위해서는 위치 서비스가 필요합니다.\n위치 설정을 취소하셨으므로 필요에 의해 위치 설정 팝업이 다시 보여질 수 있습니다.", Toast.LENGTH_LONG).show();
                }
            });

        } else {
            // Location services are on, so the runtime permission check follows; it calls
            // mApplication.initMyLocation once both permissions are held.
            checkRunTimePermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // A cancelled request delivers an empty grantResults array, whose length differs from the
        // two required permissions, so it is ignored here.
        if (permsRequestCode == PERMISSIONS_REQUEST_CODE && grantResults.length == REQUIRED_PERMISSIONS.length) {
            boolean check_result = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    check_result = false;
                    break;
                }
            }
            if (check_result) {
                mApplication.initMyLocation();
            } else {
                // A true rationale means the user denied without choosing not to be asked again,
                // so a relaunch can prompt again; false means only the app settings can grant it.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, REQUIRED_PERMISSIONS[0]) || ActivityCompat.shouldShowRequestPermissionRationale(this, REQUIRED_PERMISSIONS[1])) {
                    Toast.makeText(this, "퍼미션이 거부되었습니다. 앱을 다시 실행하여 퍼미션을 허용해주세요.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "퍼미션이 거부되었습니다. 설정(앱 정보)에서 퍼미션을 허용해야 합니다. ", Toast.LENGTH_LONG).show();
                }
                // Any denial closes the screen, because the save path needs both location
                // permissions.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Returning from the location settings screen: the permission check repeats only if
            // services are now on; otherwise onResume prompts again.
            case Utils.GPS_ENABLE_REQUEST_CODE:
                if (Utils.checkLocationServicesStatus(getApplicationContext())) {
                    Log.e(TAG, "onActivityResult : GPS 활성화 되있음");
                    checkRunTimePermission();
                }
                break;
        }
    }

    private void initview() {
        mBinding.titleBar.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBinding.titleBar.tvActivityTitle.setText("송장서명");
        mBinding.titleBar.ivRefresh.setVisibility(View.GONE);

        mBinding.tvShipmentNo.setText(mShipmentNumber);
        mBinding.tvDeliveryNo.setText(mDelivery);
        mBinding.tvShopAddress.setText(mAddress);
        mBinding.tvShopName.setText(mShopName);
        mBinding.bottomBar.tvAppversion.setText(getCurrentVersion());

        // An empty or missing user id replaces the label with the login prompt and marks it
        // clickable.
        if (UserSession.getUserid(this) != null && !"".equals(UserSession.getUserid(this))) {
            mBinding.bottomBar.tvUsername.setText(String.format("User ID：%s", UserSession.getUserid(this)));
            mBinding.bottomBar.tvUsername.setClickable(false);
        } else {
            mBinding.bottomBar.tvUsername.setClickable(true);
            mBinding.bottomBar.tvUsername.setText(R.string.loginagain);
        }

        // Seeds the status with the first code's value, which matches the hint the spinner shows
        // until the user picks another entry.
        mMaterialStatusVal = mSubMcmCdArrayList.get(0).typeval;
        showMaterialStatusSpinner(mSubMcmCdArrayList);

        //special comment input
        mBinding.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentInputDialog();
            }
        });

        // canvas click to full screen
        mBinding.llCanvas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvoiceSignDialog();
            }
        });
        // send invoice input information
        mBinding.btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are read again on each tap, because they can be revoked while the
                // screen is open.
                int hasFineLocationPermission = ContextCompat.checkSelfPermission(InvoiceSignActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(InvoiceSignActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (!Utils.checkLocationServicesStatus(getApplicationContext())) {
                    Utils.showDialogForLocationServiceSetting(InvoiceSignActivity.this, new Utils.IUtilsInterfaceListener() {
                        @Override
                        public void showDialogForLocationServiceSettingCancelClick() {
                            Toast.makeText(InvoiceSignActivity.this, "앱을 사용하기 위해서는 위치 서비스가 필요합니다.\n위치 설정을 취소하셨으므로 필요에 의해 위치 설정 팝업이 다시 보여질 수 있습니다.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED &&
                        hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED) {

                    // tvSign gets a background only when the sign dialog's OK accepts a drawing,
                    // so a null background means no signature has been captured yet.
                    if (mBinding.tvSign.getBackground() == null) {
                        Toast.makeText(InvoiceSignActivity.this, "사인을 입력해주세요.", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        //자재상태가 미출고일 경우
                        if (getResources().getString(R.string.unshipped_items).equalsIgnoreCase(mMaterialStatusVal)) {
                            // 미출고 품목 및 수량, 저장 확인 다이얼로그 호출
                            showUnshippedItemsAndConfirmDialog();
                        }
                        else {
                            //서명과, 자재상태, 특이사항, 위성좌표 data 서버로 전송
                            saveInvoiceSign(
                                    mMainShipmentNumber,
                                    mShipmentNumber,
                                    mDelivery,
                                    mGubun,
                                    mMaterialStatusVal,
                                    saveSign(),
                                    mComment);
                        }
                    }
                } else {
                    // Without both permissions, the tap requests them again; the rationale branch
                    // only adds an explanatory toast before making the same request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(InvoiceSignActivity.this, REQUIRED_PERMISSIONS[0])) {
                        Toast.makeText(InvoiceSignActivity.this, "이 앱을 실행하려면 위치 접근 권한이 필요합니다.", Toast.LENGTH_LONG).show();
                        ActivityCompat.requestPermissions(InvoiceSignActivity.this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);

                    } else {
                        ActivityCompat.requestPermissions(InvoiceSignActivity.this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                    }

                }

            }
        });
    }

    /**
     * Calls mApplication.initMyLocation when both location permissions are held, otherwise
     * requests them. The outcome arrives in onRequestPermissionsResult, and the rationale branch
     * differs only by its toast.
     */
    private void checkRunTimePermission() {
        int hasFineLocationPermission = ContextCompat.checkSelfPermission(InvoiceSignActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(InvoiceSignActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED &&
                hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
            mApplication.initMyLocation();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(InvoiceSignActivity.this, REQUIRED_PERMISSIONS[0])) {
                Toast.makeText(InvoiceSignActivity.this, "이 앱을 실행하려면 위치 접근 권한이 필요합니다.", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(InvoiceSignActivity.this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);

            } else {
                ActivityCompat.requestPermissions(InvoiceSignActivity.this, REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    /**
     * 자재상태 spinner 생성
     */
    private void showMaterialStatusSpinner(ArrayList<InvoiceOutputData.SubMcmCd> arrayList) {
        final ArrayList<String> mcmCdDesList = new ArrayList<String>();
        final ArrayList<String> mcmCdValList = new ArrayList<String>();

        for (int i = 0; i < arrayList.size(); i++ ) {
            mcmCdDesList.add(arrayList.get(i).typedes);
            mcmCdValList.add(arrayList.get(i).typeval);
        }
        // The first description is appended again as a trailing hint entry. With three codes the
        // description list has four entries, but getCount reports three, so the dropdown lists
        // only the real codes. Selecting index 3 shows the first description as the initial text.
        mcmCdDesList.add(arrayList.get(0).typedes);
        Log.e(TAG, "subMcmCdArrayList.get(0).typedes : " + arrayList.get(0).typedes);

        ArrayAdapter<String> spinnerCustomAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mcmCdDesList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return super.getCount() - 1; //show all item except last item(hint item)
            }
        };
        mBinding.spMaterialStatus.setAdapter(spinnerCustomAdapter);
        // 힌트 텍스트 설정
        mBinding.spMaterialStatus.setSelection(mcmCdDesList.size() - 1);

        mBinding.spMaterialStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // mcmCdValList holds one fewer item than the description list, so the hint
                // position has no value and is skipped; a callback for it keeps the status seeded
                // in initview.
                if (position != mcmCdDesList.size() - 1) {
                    mMaterialStatusDes = (String) mBinding.spMaterialStatus.getItemAtPosition(position);
                    mMaterialStatusVal = mcmCdValList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showCommentInputDialog() {

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit_comment, null);
        mDialogEditCommentBinding = DataBindingUtil.bind(dialogView);
        //comment 표시
        if (mBinding.tvComment.getText().toString().equals("특이사항을 남겨주세요.")) {
            // The placeholder text becomes the hint, so the field starts empty; any earlier
            // comment is filled in for editing instead.
            mDialogEditCommentBinding.etComment.setHint(mBinding.tvComment.getText().toString());
        } else {
            mDialogEditCommentBinding.etComment.setText(mBinding.tvComment.getText().toString());
        }
        //special comment set
        mDialogEditCommentBinding.llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input keeps the dialog open. An accepted comment updates both the label
                // and mComment, so reopening the dialog fills the text in again.
                if (TextUtils.isEmpty(mDialogEditCommentBinding.etComment.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "특이 사항을 입력해주세요.", Toast.LENGTH_SHORT).show();
                } else {
                    mCommentInputDialog.dismiss();
                    mBinding.tvComment.setText(mDialogEditCommentBinding.etComment.getText().toString());
                    mComment = mDialogEditCommentBinding.etComment.getText().toString();
                }
            }
        });
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        mCommentInputDialog = dialogBuilder.create();
        mCommentInputDialog.show();
    }

    /**
     * 송장서명 FullScreen Dialog
     */
    private void showInvoiceSignDialog() {

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_invoice_sign, null);
        mDialogInvoiceSignBinding = DataBindingUtil.bind(dialogView);

        // Each opening of the dialog adds a new PaintView at index 0 of the canvas container; the
        // OK handler captures the child at index 0.
        mPaintView = new PaintView(getApplicationContext(), null);
        mDialogInvoiceSignBinding.llCanvas.addView(mPaintView, 0);
        mPaintView.requestFocus();

        //dialog refresh button
        mDialogInvoiceSignBinding.rlSignRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refresh adds another new PaintView at index 0 and repoints mPaintView to it, so
                // OK checks and captures the fresh blank canvas.
                mPaintView = new PaintView(getApplicationContext(), null);
                mDialogInvoiceSignBinding.llCanvas.addView(mPaintView, 0);
                mPaintView.requestFocus();

            }
        });

        //dialog ok button
        mDialogInvoiceSignBinding.llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An arl of size 0 is treated as no signature, and the dialog stays open.
                if (mPaintView.arl.size() == 0) {
                    Toast.makeText(InvoiceSignActivity.this, "사인을 입력해주세요.", Toast.LENGTH_LONG).show();
                } else {
                    //전체 화면 다이얼로그의 캔버스 background 사인으로 채우기
                    View view = mDialogInvoiceSignBinding.llCanvas.getChildAt(0);
                    // The drawing cache holds the rendered view. The bitmap built from it becomes
                    // tvSign's background, which the OK button check and saveSign later rely on.
                    view.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
                    Drawable dd = new BitmapDrawable(bitmap);

                    //canvas에 background로 set
                    mBinding.tvSign.setBackgroundDrawable(dd);
                    // Clears the placeholder text, so saveSign captures only the signature image.
                    mBinding.tvSign.setText(null);
                    //dialog 닫기
                    mInvoiceSignDialog.dismiss();
                }
            }
        });

        //dialog cancle button
        mDialogInvoiceSignBinding.llCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves any earlier signature on tvSign untouched.
                mInvoiceSignDialog.dismiss();
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        mInvoiceSignDialog = dialogBuilder.create();
        mInvoiceSignDialog.show();

    }

    /**
     * 미출고 품목 및 수량, 저장 확인하는 다이얼로그 생성
     */
    private void showUnshippedItemsAndConfirmDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_unshipped_items_and_confirm, null);
        mDialogUnshippedItemsAndConfirmBinding = DataBindingUtil.bind(dialogView);

        // 미출고 품목 및 수량, 저장 확인 다이얼로그 에서 저장하기 버튼 클릭
        mDialogUnshippedItemsAndConfirmBinding.llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the confirmation before the save request starts; the save then shows its
                // own progress dialog.
                mUnshippedItemsAndConfirmDialog.dismiss();
                //서명, 자재상태, 특이사항, 위성좌표 data 서버로 전송
                saveInvoiceSign(
                        mMainShipmentNumber,
                        mShipmentNumber,
                        mDelivery,
                        mGubun,
                        mMaterialStatusVal,
                        saveSign(),
                        mComment);
            }
        });

        // 미출고 품목 및 수량, 저장 확인 다이얼로그 에서 취소하기 버튼 클릭
        mDialogUnshippedItemsAndConfirmBinding.llCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing; the user can change the status and tap OK again.
                mUnshippedItemsAndConfirmDialog.dismiss();
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        mUnshippedItemsAndConfirmDialog = dialogBuilder.create();
        mUnshippedItemsAndConfirmDialog.show();
    }

    /**
     * Renders tvSign, whose background holds the signature, into a PNG and returns it as Base64
     * text for the shiptosign field.
     */
    private String saveSign() {
        //캔버스의 서명내용을 비트맵으로 변경
        mBinding.tvSign.setDrawingCacheEnabled(true);
        // The bitmap is taken while caching is enabled, and caching is switched off right after.
        Bitmap bitmap = Bitmap.createBitmap(mBinding.tvSign.getDrawingCache());
        mBinding.tvSign.setDrawingCacheEnabled(false);
        //비트맵을 base64로 변경
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] data = stream.toByteArray();
        // NO_WRAP keeps the Base64 text on one line, with no newline characters inside the form
        // field.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    //request save invoice sign to server
    private void saveInvoiceSign(
            String mainShipmentNumber,
            String shipmentNumber,
            String delivery,
            String gubun,
            String materialStatus,
            String sign,
            String comment) {

        // The request pairs device and user identity with the shipment data; comment carries
        // whatever mComment holds, including null when no remark was entered.
        RequestParams requestParams = new RequestParams();
        requestParams.put("mainmblnr", mainShipmentNumber);
        requestParams.put("devitime", DateUtil.getCurrentTime14());
        requestParams.put("devjid", UserSession.getDevjid(this));
        requestParams.put("userid", UserSession.getUserid(this));
        requestParams.put("devmac", Constants.Mac);
        requestParams.put("devos", "ANDROID");
        requestParams.put("appversion", getCurrentVersionName());
        requestParams.put("delivery", delivery);
        requestParams.put("mblnr", shipmentNumber);
        requestParams.put("out_type", materialStatus);
        requestParams.put("gubun", gubun);
        requestParams.put("shiptosign", sign);
        requestParams.put("comment", comment);

        //현재 위치 좌표 정보 넣기
        setGisParams(requestParams);

        // Non-cancelable, so a back press does not dismiss it while the request runs; each
        // callback dismisses it.
        pd = new ProgressDialog(this);

        pd.setMessage("저장중..");
        pd.setCancelable(false);
        pd.show();

        CommonHttpUtil.post(this, Constants.URL_INVOICE_Invoice_sign, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                // A non-200 status reported through onSuccess only closes the progress dialog and
                // shows no message.
                if (statusCode == 200) {
                    String s = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // The outcome sits in the "rs" object. A missing key throws JSONException,
                        // which ends in the err_msg1 toast.
                        JSONObject result = jsonObject.getJSONObject("rs");
                        Log.e(TAG, "result : " + result.toString());
                        // On success, MainActivity starts with the refresh_main extra in a cleared
                        // task, and this screen finishes, so the back stack holds only
                        // MainActivity.
                        if (null != result && Constants.Result_Status_Success.equals(result.get("status"))) {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.putExtra("refresh_main", "refresh_main");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else if (null != result) {
                            // Any other status shows the server's errmsg text, and the screen
                            // stays open so the user can retry.
                            String errMsg = result.get("errmsg").toString();
                            showShortToast(errMsg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast(R.string.err_msg1);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network or HTTP failures close the progress dialog and show err_msg; the
                // signature and inputs stay on screen for another attempt.
                pd.dismiss();
                showShortToast(R.string.err_msg);
            }
        });
    }

}
