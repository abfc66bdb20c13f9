/*
 * Tests SignActivity, the form that begins a transport. fillAndSign works through the form the way
 * a driver does: date picker, time picker, vehicle fields, then a signature pad dialog drawn with
 * three touch events, then both OK buttons. It returns the activity's result intent and is shared
 * with MainActivityShipmentTest. refusesAnIncompleteForm fills the fields one by one to reach each
 * refusal in the order the form checks them.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovan.logisticsdriver.BaseApplication;
import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start-of-transport form: date, time, phone, vehicle and a drawn signature. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignActivityTest extends DeviceTestBase {

    /** Picks 18 Dec 2026 09:05, types vehicle 12가 3456, signs, presses OK; returns the result. */
    static Intent fillAndSign(SignActivity sign) {
        sign.findViewById(R.id.ll_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 11 is the twelfth month.
        date.updateDate(2026, 11, 18);
        // The positive button passes the picked value to the form's listener.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        sign.findViewById(R.id.ll_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(sign, R.id.edt_vehicle1, "12가");
        type(sign, R.id.edt_vehicle2, "3456");
        sign.findViewById(R.id.ll_canvas).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        // Posted main-thread work is run so that the pad's canvas child is in place before the
        // touches are sent.
        ShadowLooper.idleMainLooper();
        ViewGroup canvas = pad.findViewById(R.id.ll_canvas);
        long t = SystemClock.uptimeMillis();
        // A press at x=20, a move to x=120 and a release at x=200, all at y=40, draw one
        // horizontal stroke.
        for (int[] p : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_UP, 200}}) {
            MotionEvent e = MotionEvent.obtain(t, t, p[0], p[1], 40, 0);
            // The events go to the first child of the pad's canvas layout, the view that records
            // the stroke.
            canvas.getChildAt(0).dispatchTouchEvent(e);
            // recycle returns the event to MotionEvent's pool once it has been dispatched.
            e.recycle();
        }
        pad.findViewById(R.id.ll_ok).performClick();
        // The pad's OK keeps the signature; the form's OK checks every field and finishes with the
        // result.
        sign.findViewById(R.id.ll_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        return shadowOf(sign).getResultIntent();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void returnsTheFormWithTheSignature() {
        // The stored driver phone fills the phone fields, so the first field shows the leading
        // three digits.
        BaseApplication.setDriverTelNo("01011112222");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        assertEquals("010", ((TextView) sign.findViewById(R.id.edt_phone1)).getText().toString());
        Intent result = fillAndSign(sign);
        assertEquals(2026, result.getIntExtra("yyyy", 0));
        assertEquals(11, result.getIntExtra("mm", 0)); // zero-based, as the main screen expects
        assertEquals(18, result.getIntExtra("dd", 0));
        assertEquals(9, result.getIntExtra("hour", 0));
        assertEquals(5, result.getIntExtra("minute", 0));
        assertEquals("01011112222", result.getStringExtra("drivertel"));
        assertEquals("12가3456", result.getStringExtra("vehicleNo"));
        assertTrue(result.getStringExtra("imgData").startsWith("iVBOR")); // a PNG
    }

    @Test
    public void refusesAnIncompleteForm() {
        // An empty stored phone leaves the phone fields blank, so the first refusal is about the
        // phone.
        BaseApplication.setDriverTelNo("");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        assertEquals("전화 번호를 입력하세요.", pressOk(sign));
        type(sign, R.id.edt_phone1, "010");
        type(sign, R.id.edt_phone2, "123");
        type(sign, R.id.edt_phone3, "4567");
        // A middle part of 3 digits fails the length check; 4 digits passes.
        assertEquals("전화 번호에 자리가 맞지 않습니다.", pressOk(sign));
        type(sign, R.id.edt_phone2, "1234");
        assertEquals("차량 번호를 입력하세요.", pressOk(sign));
        type(sign, R.id.edt_vehicle1, "12가");
        type(sign, R.id.edt_vehicle2, "3456");
        assertEquals("사인을 입력해주세요.", pressOk(sign));
        // After a refusal the form stays open.
        assertFalse(sign.isFinishing());
    }

    private static String pressOk(SignActivity sign) {
        sign.findViewById(R.id.ll_ok).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
