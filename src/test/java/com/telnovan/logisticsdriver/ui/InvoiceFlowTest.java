/*
 * Robolectric tests that log in on the in-transport device and walk the invoice screens from
 * MainActivity. The paths run from the shipment's delivery list or the unsigned list, through the
 * invoice lines and the received-quantity dialog, to the signature screen with its comment, status
 * spinner and drawing pad, and back to the main screen. Each screen is built by follow from the
 * intent the previous one started, so the extras pass along as the app sends them. Results are
 * checked on screen and on the inherited server object: received quantity, comment and signature
 * image. Native graphics mode is used so that the decoded signature has drawn pixels for
 * darkPixels to count.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;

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
        MainActivity main = loginOnDevice(DEVICE_IN_TRANSPORT);
        // Tests tap the invoice button right after this, so they wait until it is clickable.
        waitUntil(() -> main.findViewById(R.id.btn_invoice_sign).isClickable());
        return main;
    }

    /**
     * Checks that the intent exists and targets the expected class, then builds and sets up that
     * activity from it.
     */
    private static <T extends Activity> T follow(Intent intent, Class<T> screen) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView rows(Activity a, int count) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Both counts are awaited, because children lag the adapter until layout and callers use
        // getChildAt straight away; a count of 0 waits for an empty list.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The unsigned deliveries, opened from the main screen's modify button. */
    private static InvoiceUncompleteListActivity uncompleteList(MainActivity main) {
        main.findViewById(R.id.iv_modify).performClick();
        return follow(shadowOf(main).getNextStartedActivity(), InvoiceUncompleteListActivity.class);
    }

    /** From the main screen through the shipment's delivery list into the invoice of 9000000021. */
    private InvoiceActivity invoice() {
        MainActivity main = main();
        main.findViewById(R.id.btn_invoice_sign).performClick();
        InvoiceNumberListActivity list = follow(shadowOf(main).getNextStartedActivity(), InvoiceNumberListActivity.class);
        // Row 0 is 9000000021, the unsigned delivery; row 1 is signed and would not open.
        rows(list, 2).getChildAt(0).findViewById(R.id.main_expand_item_tv_deli).performClick();
        // This start is recorded on the application, not on the list activity, so it is read from
        // the application's shadow.
        InvoiceActivity invoice = follow(shadowOf(app).getNextStartedActivity(), InvoiceActivity.class);
        rows(invoice, 1);
        return invoice;
    }

    /** The invoice saved as it came, on to the signature screen. */
    private InvoiceSignActivity signScreen() {
        InvoiceActivity invoice = invoice();
        // The quantities are saved unchanged; the save finishes asynchronously, hence the wait for
        // the started screen.
        invoice.findViewById(R.id.bt_ok).performClick();
        waitUntil(() -> shadowOf(invoice).peekNextStartedActivity() != null);
        return follow(shadowOf(invoice).getNextStartedActivity(), InvoiceSignActivity.class);
    }

    private static AlertDialog dialog() {
        // The looper is idled so that a dialog requested by the last click is showing before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    private static void type(AlertDialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Draws a stroke on the pad of the signature dialog and confirms it. */
    private static void signOnPad() {
        AlertDialog d = dialog();
        // The drawing pad is the first child of the dialog's canvas container.
        View pad = ((ViewGroup) d.findViewById(R.id.ll_canvas)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t, with event times t, t+50 and t+100, tracing
        // (20,20) to (120,60) to (200,40) in pad coordinates.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 40, 0));
        d.findViewById(R.id.ll_ok).performClick();
    }

    @Test
    public void deliveriesOfTheShipmentOpenTheInvoiceOnlyWhenUnsigned() {
        MainActivity main = main();
        main.findViewById(R.id.btn_invoice_sign).performClick();
        InvoiceNumberListActivity list = follow(shadowOf(main).getNextStartedActivity(), InvoiceNumberListActivity.class);
        RecyclerView rv = rows(list, 2);
        String shown = visibleText(rv);
        assertTrue(shown, shown.contains("9000000021\n대전물산") && shown.contains("9000000022\n청주타이어"));

        // Tapping the signed delivery only shows a toast; no invoice is opened.
        rv.getChildAt(1).findViewById(R.id.main_expand_item_tv_deli).performClick();
        assertEquals("송장 서명이 끝난 송장 번호입니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        rv.getChildAt(0).findViewById(R.id.main_expand_item_tv_deli).performClick();
        Intent invoice = shadowOf(app).getNextStartedActivity();
        // The invoice is opened with the delivery and shipment numbers as extras.
        assertEquals("9000000021", invoice.getStringExtra("delivery"));
        assertEquals("8000000002", invoice.getStringExtra("shipment_number"));
        InvoiceActivity screen = follow(invoice, InvoiceActivity.class);
        rows(screen, 1);
        assertEquals("대전광역시 서구 둔산로 100", text(screen, R.id.tv_shop_address));
    }

    @Test
    public void uncompleteListShowsTheUnsignedAndNarrowsToTheTypedNumber() throws Exception {
        InvoiceUncompleteListActivity list = uncompleteList(main());
        assertEquals("9000000021\n대전물산\n", visibleText(rows(list, 1)));

        EditText number = list.findViewById(R.id.et_shipment_no);
        // Searching the signed number narrows the list to zero rows, and the unsigned number
        // brings back one row.
        number.setText("9000000022");
        list.findViewById(R.id.iv_search).performClick();
        rows(list, 0);
        number.setText("9000000021");
        list.findViewById(R.id.iv_search).performClick();
        rows(list, 1).getChildAt(0).findViewById(R.id.main_expand_item_tv_deli).performClick();
        Intent invoice = shadowOf(app).getNextStartedActivity();
        // Opened from this list, the invoice gets the gubun extra "uncomplete".
        assertEquals("uncomplete", invoice.getStringExtra("gubun"));
        assertEquals("9000000021", invoice.getStringExtra("delivery"));

        // An answer without the list is reported as a data error; the rows shown stay.
        answerEveryRequestWith("{\"rs\":{\"status\":\"success\",\"entity\":{}}}");
        // The answer has no list, so the error toast appears and the single row from before is
        // still shown.
        list.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.err_msg1), ShadowToast.getTextOfLatestToast());
        rows(list, 1);
    }

    @Test
    public void aTapOnAnUncompleteRowBeforeTheRefreshedListIsLaidOutIsIgnored() {
        InvoiceUncompleteListActivity list = uncompleteList(main());
        RecyclerView rv = rows(list, 1);
        View row = rv.getChildAt(0).findViewById(R.id.main_expand_item_tv_deli);
        rv.getAdapter().notifyDataSetChanged(); // as addItems does; the next layout pass has not run
        // The tap goes to a holder from before the data change and must not start an activity.
        row.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void invoiceShowsTheLinesAndSavesTheEditedReceivedQuantity() {
        InvoiceActivity invoice = invoice();
        assertEquals("대전광역시 서구 둔산로 100", text(invoice, R.id.tv_shop_address));
        assertEquals("대전물산", text(invoice, R.id.tv_shop_name));
        RecyclerView lines = invoice.findViewById(R.id.recyclerView);
        // One line: line number, material, description, ordered 10, received 10.
        assertEquals("1\nM-200\n타이어 225/45R17\n10\n10\n", visibleText(lines));
        assertEquals("10", text(invoice, R.id.tv_order_total));
        assertEquals("10", text(invoice, R.id.tv_recieve_total));

        // Tapping the line opens the dialog for editing the received quantity.
        lines.getChildAt(0).performClick();
        AlertDialog edit = dialog();
        type(edit, R.id.et_receive_value, "7");
        edit.findViewById(R.id.ll_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming 7, the received column and the total both show 7 while ordered stays
        // 10.
        assertTrue(visibleText(lines).endsWith("\n10\n7\n"));
        assertEquals("7", text(invoice, R.id.tv_recieve_total));

        invoice.findViewById(R.id.bt_ok).performClick();
        waitUntil(() -> shadowOf(invoice).peekNextStartedActivity() != null);
        // The server stores the quantity per delivery and line number.
        assertEquals(Integer.valueOf(7), server.receivedQty("9000000021", "1"));
        Intent sign = shadowOf(invoice).getNextStartedActivity();
        assertEquals(InvoiceSignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("대전광역시 서구 둔산로 100", sign.getStringExtra("addresss"));
        // The saved quantity is what the invoice shows the next time.
        InvoiceActivity again = follow(invoice.getIntent(), InvoiceActivity.class);
        assertEquals("1\nM-200\n타이어 225/45R17\n10\n7\n", visibleText(rows(again, 1)));
        assertEquals("7", text(again, R.id.tv_recieve_total));
    }

    @Test
    public void signatureWithCommentIsSavedAndTheDeliveryIsNoLongerUnsigned() {
        InvoiceSignActivity sign = signScreen();
        assertEquals("대전물산", text(sign, R.id.tv_shop_name));
        Spinner status = sign.findViewById(R.id.sp_material_status);
        // The status spinner offers three items and starts on the first.
        assertEquals(3, status.getAdapter().getCount());
        assertEquals("정상", status.getSelectedItem());

        sign.findViewById(R.id.tv_comment).performClick();
        AlertDialog comment = dialog();
        type(comment, R.id.et_comment, "문 앞에 두었음");
        comment.findViewById(R.id.ll_ok).performClick();
        assertEquals("문 앞에 두었음", text(sign, R.id.tv_comment));

        // The canvas tap opens the pad dialog that signOnPad draws on and confirms.
        sign.findViewById(R.id.ll_canvas).performClick();
        signOnPad();
        sign.findViewById(R.id.bt_ok).performClick();
        waitUntil(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent back = shadowOf(sign).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Saving returns to MainActivity with the refresh_main extra and finishes the signature
        // screen.
        assertEquals("refresh_main", back.getStringExtra("refresh_main"));
        assertTrue(sign.isFinishing());
        assertEquals("문 앞에 두었음", server.commentOf("9000000021"));
        byte[] png = server.image(server.signatureOf("9000000021"));
        Bitmap signed = BitmapFactory.decodeByteArray(png, 0, png.length);
        int ink = darkPixels(signed);
        // The ink must be more than 20 pixels but under a quarter of the image, so a stroke was
        // drawn but the image is not mostly dark; for a 400 by 200 image that limit is 20000.
        assertTrue("ink " + ink, ink > 20 && ink < signed.getWidth() * signed.getHeight() / 4);

        // The refreshed main screen's unsigned list is now empty.
        rows(uncompleteList(follow(back, MainActivity.class)), 0);
    }

    @Test
    public void receivedQuantityEditsAreRefusedWhenEmptyOrAboveTheOrder() {
        InvoiceActivity invoice = invoice();
        RecyclerView lines = invoice.findViewById(R.id.recyclerView);
        lines.getChildAt(0).performClick();
        AlertDialog edit = dialog();
        assertEquals("10", ((TextView) edit.findViewById(R.id.tv_order_value)).getText().toString());
        // Confirming an empty field shows a toast and keeps the dialog open.
        edit.findViewById(R.id.ll_ok).performClick();
        assertEquals("변경 수량을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        // 12 is above the ordered 10 but is accepted by the dialog; the refusal comes only on
        // saving.
        type(edit, R.id.et_receive_value, "12");
        edit.findViewById(R.id.ll_ok).performClick();
        assertEquals("12", text(invoice, R.id.tv_recieve_total));

        invoice.findViewById(R.id.bt_ok).performClick();
        // String.valueOf turns a missing toast into "null", so polling does not throw before the
        // toast arrives.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("입고 수량이 올바르지 않습니다."));
        assertNull(shadowOf(invoice).getNextStartedActivity());
        // The refused save leaves the server's quantity at the original 10.
        assertEquals(Integer.valueOf(10), server.receivedQty("9000000021", "1"));
    }

    @Test
    public void signScreenRefusesAnEmptySignatureOrCommentAndConfirmsUnshippedItems() {
        InvoiceSignActivity sign = signScreen();
        // Without a signature the save is refused and nothing reaches the server.
        sign.findViewById(R.id.bt_ok).performClick();
        assertEquals("사인을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(server.signatureOf("9000000021"));
        sign.findViewById(R.id.tv_comment).performClick();
        AlertDialog comment = dialog();
        comment.findViewById(R.id.ll_ok).performClick();
        assertEquals("특이 사항을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isShowing());

        sign.findViewById(R.id.ll_canvas).performClick();
        AlertDialog pad = dialog();
        // Confirming an empty pad keeps the dialog open and sets no background on the signature
        // view; after a drawn stroke it gets one.
        pad.findViewById(R.id.ll_ok).performClick();
        assertTrue(pad.isShowing());
        assertNull(sign.findViewById(R.id.tv_sign).getBackground());
        signOnPad();
        assertNotNull(sign.findViewById(R.id.tv_sign).getBackground());

        Spinner status = sign.findViewById(R.id.sp_material_status);
        // Index 2 is the unshipped status, which makes the save ask for confirmation first.
        status.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("미출고", status.getSelectedItem());
        sign.findViewById(R.id.bt_ok).performClick();
        AlertDialog confirm = dialog();
        // Cancelling the confirmation closes it and leaves the signature unsaved; confirming on
        // the second try saves it.
        confirm.findViewById(R.id.ll_cancle).performClick();
        assertTrue(!confirm.isShowing() && server.signatureOf("9000000021") == null);
        sign.findViewById(R.id.bt_ok).performClick();
        dialog().findViewById(R.id.ll_ok).performClick();
        waitUntil(() -> shadowOf(sign).peekNextStartedActivity() != null);
        assertNotNull(server.signatureOf("9000000021"));
        // Signed with unshipped items, the delivery stays on the unsigned and unshipped list.
        rows(uncompleteList(follow(shadowOf(sign).getNextStartedActivity(), MainActivity.class)), 1);
    }

    /**
     * Counts the pixels whose red channel is below 100, which catches a dark stroke on a light
     * background; every pixel is visited.
     */
    private static int darkPixels(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (Color.red(b.getPixel(x, y)) < 100) {
                    n++;
                }
            }
        }
        return n;
    }
}
