package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The invoice jobs (15-18) as the driver of shipment 8000000002 (DRV002, in transport: 9000000021
 * not signed, 9000000022 signed) goes through them from the main screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvoiceFlowTest extends DeviceTestBase {

    private MainActivity main() {
        asDevice(DEVICE_IN_TRANSPORT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !TextUtils.isEmpty(UserSession.getUserid(app)));
        waitUntil(() -> main.findViewById(R.id.btn_invoice_sign).isClickable());
        return main;
    }

    private static <T extends Activity> T follow(Intent intent, Class<T> screen) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView rows(Activity a, int count) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void deliveriesOfTheShipmentOpenTheInvoiceOnlyWhenUnsigned() {
        MainActivity main = main();
        main.findViewById(R.id.btn_invoice_sign).performClick();
        InvoiceNumberListActivity list = follow(shadowOf(main).getNextStartedActivity(), InvoiceNumberListActivity.class);
        RecyclerView rv = rows(list, 2);
        String shown = visibleText(rv);
        assertTrue(shown, shown.contains("9000000021\n대전물산") && shown.contains("9000000022\n청주타이어"));

        rv.getChildAt(1).findViewById(R.id.main_expand_item_tv_deli).performClick();
        assertEquals("송장 서명이 끝난 송장 번호입니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        rv.getChildAt(0).findViewById(R.id.main_expand_item_tv_deli).performClick();
        Intent invoice = shadowOf(app).getNextStartedActivity();
        assertEquals("9000000021", invoice.getStringExtra("delivery"));
        assertEquals("8000000002", invoice.getStringExtra("shipment_number"));
        InvoiceActivity screen = follow(invoice, InvoiceActivity.class);
        rows(screen, 1);
        assertEquals("대전광역시 서구 둔산로 100", text(screen, R.id.tv_shop_address));
    }
}
