package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityShipmentTest extends DeviceTestBase {
    private MainActivity main;

    @Before
    public void startMain() {
        UserSession.clearSession();
        asDevice(DEVICE_FREE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !TextUtils.isEmpty(UserSession.getUserid(app)));
    }

    @Test
    public void searchByTypedNumber() {
        search("8000000001");
        Dialog d = ShadowDialog.getLatestDialog();
        String text = visibleText(d.getWindow().getDecorView());
        System.out.println(text);
        assertTrue(text.contains("서울상사"));
        click(d, "확인");
        waitUntil(() -> "DRV001".equals(server.shipmentHolder("8000000001")));
        System.out.println(visibleText(main.getWindow().getDecorView()));
    }

    private void search(String no) {
        ((TextView) main.findViewById(R.id.et_mblnr)).setText(no);
        main.findViewById(R.id.btn_main_search).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before || ShadowToast.getLatestToast() != null);
    }

    static void click(Dialog d, String label) {
        Button b = find(d.getWindow().getDecorView(), label);
        assertNotNull(label, b);
        b.performClick();
    }

    static Button find(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = find(((ViewGroup) v).getChildAt(i), label);
            if (b != null) return b;
        }
        return null;
    }
}
