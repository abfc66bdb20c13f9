package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.db.dao.SdLtsMblnrDao;
import com.telnovan.logisticsdriver.db.dao.SdVDeliveryDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Arrival (loctype 3) and discharge (loctype 4) of DRV002, who holds 8000000002 in transport
 * (9000000021 in transport, 9000000022 arrived), after the program has logged in on its start
 * and stored the shipment in SQLite.
 */
public class ArriveConfirmActivityTest extends DeviceTestBase {

    private Activity open(String title, String loctype) {
        asDevice(DEVICE_IN_TRANSPORT);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> !TextUtils.isEmpty(UserSession.getUserid(app)));
        Intent intent = new Intent(app, ArriveConfirmActivity.class)
                .putExtra("title", title).putExtra("loctype", loctype);
        Activity screen = Robolectric.buildActivity(ArriveConfirmActivity.class, intent).setup().get();
        waitUntil(() -> ((ViewGroup) screen.findViewById(R.id.lv_shipments)).getChildCount() > 0);
        return screen;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void arrivalOfACheckedDelivery() {
        Activity screen = open("도착 확인", "3");
        String shown = visibleText(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("도착 확인") && shown.contains("Shipment 번호：8000000002")
                && shown.contains("9000000021") && shown.contains("대전물산") && !shown.contains("9000000022"));

        withText(screen.findViewById(R.id.lv_shipments), "9000000021").performClick();
        screen.findViewById(R.id.btn_save).performClick();
        waitUntil(screen::isFinishing);

        assertEquals("저장 완료 하였습니다！", ShadowToast.getTextOfLatestToast());
        assertEquals(12, shadowOf(screen).getResultCode());
        assertEquals("3", server.deliveryStatus("9000000021"));
        assertEquals("3", server.shipmentStatus("8000000002"));
        assertEquals("3", SdVDeliveryDao.getInstance(app)
                .queryByMblbr(new String[]{" delivery='9000000021' "}).get(0).getLtsstatus());
    }
}
