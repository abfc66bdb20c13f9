/*
 * Collects delivery invoice details (date and time, a driver phone number in three fields, a
 * vehicle number in two fields, and a handwritten signature) and hands them back to the caller as
 * extras on a RESULT_OK intent. The signature is drawn on a PaintView inside a dialog, copied as a
 * bitmap onto tvSign's background, and later rendered again from tvSign and Base64-encoded as PNG.
 * The five date and time int fields are shared by the picker callbacks, updateDateView and the OK
 * handler. The OK handler checks the phone, then the vehicle, then the signature, and stops at the
 * first failure. Back and cancel finish without setting a result.
 */
package com.telnovan.logisticsdriver.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.BaseApplication;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.databinding.ActivitySignBinding;
import com.telnovan.logisticsdriver.databinding.DialogInvoiceSignBinding;
import com.telnovan.logisticsdriver.ui.view.PaintView;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

public class SignActivity extends BaseActivity {
    String TAG = "TLOG";
    ActivitySignBinding mBinding;
    private DialogInvoiceSignBinding mDialogSignBinding;

    private PaintView mPaintView;

    private AlertDialog mSignDialog;
    /**
     * month is zero-based, as Calendar.MONTH and the date picker give it. Only the display adds 1,
     * so the returned "mm" extra is still zero-based.
     */
    int year, month, dayOfMonth, hour, min;

    private DatePickerDialog.OnDateSetListener callbackDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yyyy, int mm, int dd) {
            year = yyyy;
            month = mm;
            dayOfMonth = dd;

            updateDateView();
        }
    };

    /**
     * The callback's hour parameter hides the field, so both fields are set through
     * SignActivity.this.
     */
    private TimePickerDialog.OnTimeSetListener callbackTime = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            SignActivity.this.hour = hour;
            SignActivity.this.min = minute;
            updateDateView();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sign);

        initView();
        // Runs after initView, so its setText calls already pass through the phone text watchers.
        // Those watchers move focus only when their own field's focus flag is set.
        getPhoneNumber();
    }

    /**
     * Set by the focus listeners. A text watcher moves focus on only while its own field holds
     * focus.
     */
    boolean isEdtPhoneFocus1 = false;
    boolean isEdtPhoneFocus2 = false;
    boolean isEdtPhoneFocus3 = false;
    private void initView() {

        initSignView();

        mBinding.titleBar.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.titleBar.tvActivityTitle.setText("송장");
        mBinding.titleBar.ivRefresh.setVisibility(View.GONE);

        mBinding.rlSignRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the background resets the signature. The OK handler treats a null
                // background as "no signature".
                mBinding.tvSign.setBackground(null);
                mBinding.tvSign.setText("서명을 위해 클릭해 주세요.");
            }
        });

        mBinding.llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendarDialog();
            }
        });

        mBinding.llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        mBinding.llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Editable p1 = mBinding.edtPhone1.getText();
                Editable p2 = mBinding.edtPhone2.getText();
                Editable p3 = mBinding.edtPhone3.getText();

                Log.d(TAG, "PHONE: " + p1 + " : " + p2 + " : " + p3);

                // Each validator shows its own toast, so a failed check just returns.
                if (! validatePhoneNumber(p1, p2, p3)) return;

                Editable v1 = mBinding.edtVehicle1.getText();
                Editable v2 = mBinding.edtVehicle2.getText();


                if (! validateVehicleNumber(v1, v2)) return;

                if(mBinding.tvSign.getBackground() == null) {
                    Toast.makeText(SignActivity.this, "사인을 입력해주세요.",Toast.LENGTH_LONG).show();
                } else {
                    // Joins the three parts as typed. For example, "010", "1234" and "5678" give
                    // "01012345678".
                    String phone = p1.toString() + p2.toString() + p3.toString();
                    Log.d(TAG, "PHONE: " + phone);

                    String vehicleNo = v1.toString().trim() + v2.toString().trim();
                    Log.d(TAG, "VEHICLE: " + vehicleNo);

                    String base64Img = saveSign();
                    if(base64Img.isEmpty()) {
                        Toast.makeText(SignActivity.this, "사인을 입력해주세요.",Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent();

                        // The keys and value types here are what the caller must read back.
                        // "imgData" holds the Base64 PNG of tvSign.
                        intent.putExtra("yyyy", year);
                        intent.putExtra("mm", month);
                        intent.putExtra("dd", dayOfMonth);
                        intent.putExtra("hour", hour);
                        intent.putExtra("minute", min);
                        intent.putExtra("imgData", base64Img);
                        intent.putExtra("drivertel", phone);
                        intent.putExtra("vehicleNo", vehicleNo);

                        // setResult must come before finish so the caller receives these extras.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        mBinding.llCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Defaults the date and time to the current moment, so the label and the returned extras
        // are filled even if neither picker is opened.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);

        updateDateView();

        initEdtPhoneNumber();
    }

    private void initSignView() {
        mBinding.tvSign.setText("서명을 위해 클릭해 주세요.");
        // Every tap inflates a fresh dialog with a new empty PaintView, so earlier strokes are not
        // kept.
        mBinding.llCanvas.setOnClickListener(view -> {
            showSignDialog();
        });
    }

    private void showSignDialog() {
        View dlgView = getLayoutInflater().inflate(R.layout.dialog_invoice_sign, null);

        mDialogSignBinding = DataBindingUtil.bind(dlgView);

        // Inserted at index 0 so that getChildAt(0) in the OK handler returns this view.
        mPaintView = new PaintView(getApplicationContext(), null);
        mDialogSignBinding.llCanvas.addView(mPaintView, 0);
        mPaintView.requestFocus();

        mDialogSignBinding.tvSignMessage.setText("운송 시작을 위한 서명이 필요합니다. 서명해 주시기 바랍니다.");

        mDialogSignBinding.rlSignRefresh.setOnClickListener(view -> {
            // Reset adds another PaintView at index 0 and points mPaintView at it. The new empty
            // view is then the one the OK handler checks and captures.
            mPaintView = new PaintView(getApplicationContext(), null);
            mDialogSignBinding.llCanvas.addView(mPaintView, 0);
            mPaintView.requestFocus();
        });

        mDialogSignBinding.llOk.setOnClickListener(view -> {
            // An empty arl on the current PaintView blocks confirmation.
            if(mPaintView.arl.size() == 0) {
                Toast.makeText(SignActivity.this, "사인을 입력해주세요.",Toast.LENGTH_LONG).show();
            } else {
                // Turns on the PaintView's drawing cache and copies it into a bitmap. That bitmap
                // becomes tvSign's background, and the hint text is cleared so only the signature
                // shows.
                View v1 = mDialogSignBinding.llCanvas.getChildAt(0);// = PaintView
                v1.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());

                BitmapDrawable bmDrawable = new BitmapDrawable(getResources(), bitmap);

                //현재 bmDrawable는 저장할 사인 이미지
                mBinding.tvSign.setBackground(bmDrawable);
                mBinding.tvSign.setText(null);

                // mSignDialog is assigned at creation below, before any button in it can be
                // tapped.
                mSignDialog.dismiss();
            }
        });

        mDialogSignBinding.llCancle.setOnClickListener(view -> {
            mSignDialog.dismiss();
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(SignActivity.this);
        builder.setView(dlgView);
        mSignDialog = builder.create();
        // Not cancelable, so the dialog closes only through its OK or cancel buttons.
        mSignDialog.setCancelable(false);
        mSignDialog.show();
    }

    private void showCalendarDialog() {
        DatePickerDialog picker = new DatePickerDialog(this, callbackDate, year, month, dayOfMonth);
        picker.show();
    }

    private void showTimePicker() {
        // false selects a 12-hour picker face. The callback still reports hour as 0 to 23.
        TimePickerDialog picker = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, callbackTime, hour, min, false);
        picker.setTitle("시간설정");
        picker.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        picker.show();
    }

    private void updateDateView() {
        // Always shows seconds as "00". For example, month 0, day 5, hour 9 and min 7 give "01월
        // 05일 09:07:00" after the year.
        String date = year + "년 " + addZero(month + 1) + "월 " + addZero(dayOfMonth) + "일 " + addZero(hour) + ":" + addZero(min) + ":" + "00";

        mBinding.txtDeleveryDate.setText(date);
    }

    private String addZero(int i) {
        // Pads values below 10 to two characters: 7 becomes "07", while 12 stays "12".
        return i < 10 ? "0" + i : i + "";
    }

    /**
     * Renders tvSign as it currently appears, with the signature background, into a bitmap. The
     * copy is made before the cache is turned off again.
     */
    private String saveSign() {
        mBinding.tvSign.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(mBinding.tvSign.getDrawingCache());
        mBinding.tvSign.setDrawingCacheEnabled(false);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. NO_WRAP gives a single Base64
        // line with no newlines.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
    }

    private void initEdtPhoneNumber() {
        mBinding.edtPhone1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isEdtPhoneFocus1 = hasFocus;
            }
        });

        mBinding.edtPhone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                // Once the first field reaches 3 characters while focused, focus jumps to the
                // second field.
                if(isEdtPhoneFocus1 && !text.toString().equals("") && text.length() ==3) {
                    mBinding.edtPhone2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBinding.edtPhone2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isEdtPhoneFocus2 = hasFocus;
            }
        });

        mBinding.edtPhone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                // Once the second field reaches 4 characters while focused, focus jumps to the
                // third. The third field's watcher does nothing.
                if(isEdtPhoneFocus2 && !text.toString().equals("") && text.length() ==4) {
                    mBinding.edtPhone3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mBinding.edtPhone3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isEdtPhoneFocus3 = hasFocus;
            }
        });

        mBinding.edtPhone3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Both vehicle parts must be non-blank after trimming.
     */
    private boolean validateVehicleNumber(Editable v1, Editable v2) {
        if(v1 == null || v2 == null ||
                v1.toString().trim().isEmpty() || v2.toString().trim().isEmpty()) {
            Toast.makeText(this, "차량 번호를 입력하세요.",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks in order: null parts, blank parts, a joined length of at least 11, then
     * Patterns.PHONE. For example, "010", "123" and "4567" join to 10 characters and are rejected
     * on length.
     */
    private boolean validatePhoneNumber(Editable p1, Editable p2, Editable p3) {
            if(p1 == null || p2 == null || p3 == null) {
                Toast.makeText(this, "전화 번호를 입력하세요.",Toast.LENGTH_SHORT).show();
                return false;
            }

        String sp1 = p1.toString().trim();
        String sp2 = p2.toString().trim();
        String sp3 = p3.toString().trim();

        Log.d(TAG, "PHONE VALUE: " + sp1 + " : " + sp2 + " : " + sp3);

            if(sp1.isEmpty() || sp2.isEmpty() || sp3.isEmpty()) {
                Toast.makeText(this, "전화 번호를 입력하세요.",Toast.LENGTH_SHORT).show();
                return false;
            }

            // The length and pattern checks use the trimmed parts.
            String phoneNumber = sp1 + sp2 + sp3;
            Log.d(TAG, "PHONE NUMBER: " + phoneNumber + " "+ Patterns.PHONE.matcher(phoneNumber).matches());

            if(phoneNumber.length() < 11) {
                Toast.makeText(this, "전화 번호에 자리가 맞지 않습니다.",Toast.LENGTH_SHORT).show();
                return false;
            }

            if(!Patterns.PHONE.matcher(phoneNumber).matches()) {
                Toast.makeText(this, "전화 번호 형식이 아닙니다     .",Toast.LENGTH_SHORT).show();
                return false;
            }

        return true;
    }

    /**
     * A touch outside the focused view's visible bounds hides the keyboard and clears focus. The
     * event is then passed on as usual in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();

        if(view != null) {
            Log.d(TAG, "focusView :" + view.getTransitionName());

            Rect outRect = new Rect();
            view.getGlobalVisibleRect(outRect);

            if(!outRect.contains((int)event.getX(), (int)event.getY())) {

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Blanks the three phone fields, then fills them from the stored driver number. A number that
     * is all zeros gets only "010" in the first field. Any other number is split 3-4-4 from its
     * first 11 characters, so "01012345678" becomes 010, 1234 and 5678.
     */
    private void getPhoneNumber() {
        Log.d(TAG, "PHONENUMBER3 ==============================");

        mBinding.edtPhone1.setText("");
        mBinding.edtPhone2.setText("");
        mBinding.edtPhone3.setText("");

        String phoneNumber = BaseApplication.getDriverTelNo();

        Log.d("TELLOG", phoneNumber);

        // Numbers of 10 or fewer characters leave all three fields blank.
        if (phoneNumber.isEmpty() || phoneNumber.length() <= 10) return;

        if (phoneNumber.matches("0+")) {
            mBinding.edtPhone1.setText("010");
            mBinding.edtPhone2.setText("");
            mBinding.edtPhone3.setText("");
        } else {
            String p1 = phoneNumber.substring(0, 3);
            String p2 = phoneNumber.substring(3, 7);
            String p3 = phoneNumber.substring(7, 11);
            mBinding.edtPhone1.setText(p1);
            mBinding.edtPhone2.setText(p2);
            mBinding.edtPhone3.setText(p3);
        }
    }


}
