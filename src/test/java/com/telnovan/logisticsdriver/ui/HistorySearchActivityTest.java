/*
 * Robolectric tests that drive HistorySearchActivity as a logged-in driver. Each test ticks a
 * criterion checkbox, picks a month in the date dialog or types a shipment number, taps search,
 * and checks the result count, the row texts and the footer row. The helper search waits for the
 * progress dialog to close and checks the adapter size, and row lays a position out before reading
 * it. The paging tests reseed and restart the inherited server field, then follow the footer
 * through pages 2 and 3, including a retry after the server was down.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.db.entity.WuliuDeliveryBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import server.StandInServer;

/**
 * Job 19: the driver's history by shipment number and/or month, 30 rows a page. The buttons are
 * tapped with no text field active in the input method.
 */
public class HistorySearchActivityTest extends DeviceTestBase {

    /**
     * Set only by open(), so every test that reads views must call open first, directly or through
     * searchThirtyThreeOfSeptember.
     */
    private HistorySearchActivity screen;

    private void open() {
        // The device login runs before the activity is built, so the screen can show the logged-in
        // driver id that the first test checks.
        loginOnDevice(DEVICE_FREE);
        screen = Robolectric.buildActivity(HistorySearchActivity.class).setup().get();
    }

    @Test
    public void searchByMonthAndOpenARow() {
        open();
        assertEquals("DRV001", text(R.id.historysearch_driid));
        click(R.id.wlcx_chb_ysrq);
        // Months are passed 1-based here; pickMonth turns them into the DatePicker's 0-based
        // months.
        pickMonth(2026, 11);
        search(1);
        assertEquals("조회결과 1 건", text(R.id.historysearch_tv_suosounum));
        assertEquals("Shipmen 번호：8000000005\n차량번호：34나5678\n기사 이름：김운전\n시작일자：20261105\n"
                + "종료일자：20261105\n운송상태：하차완료\n", row(0));
        // The tap on the first data row is read back as the next activity started by the screen.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        WuliuDeliveryBean bean = detail.getParcelableExtra("bean");
        // The bean carries the shipment number and its deliveries joined by commas.
        assertEquals("8000000005 9000000051,9000000052", bean.getMBLNR() + " " + bean.getDELIVERY());
    }

    @Test
    public void monthStepsAndPickedMonth() {
        open();
        pickMonth(2026, 1);
        assertEquals("2026-01", text(R.id.wlcx_tv_date)); // the picker's month padded to two digits
        // Stepping back from January crosses the year, from 2026-01 to 2025-12; the two forward
        // steps then give 2026-01 and 2026-02.
        click(R.id.wlcx_ib_date_pri);
        assertEquals("2025-12", text(R.id.wlcx_tv_date));
        click(R.id.wlcx_ib_date_next);
        click(R.id.wlcx_ib_date_next);
        assertEquals("2026-02", text(R.id.wlcx_tv_date));
        pickMonth(2026, 10);
        assertEquals("2026-10", text(R.id.wlcx_tv_date));
    }

    @Test
    public void searchByNumberAndRefusals() throws Exception {
        open();
        // With neither checkbox ticked, the search is refused with a toast instead of showing
        // results.
        click(R.id.wlcx_btn_search);
        assertEquals("조회 조건을 선택 하세요！！", ShadowToast.getTextOfLatestToast());
        click(R.id.wlcx_chb_ysdh);
        // A ticked number checkbox with an empty field is refused too.
        click(R.id.wlcx_btn_search);
        assertEquals("Shipment 번호를 입력하여 검색 하세요！！", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.wlcx_et_ysdh)).setText(" 80000000 ");
        // The partial number with surrounding spaces still matches both shipments that start with
        // it.
        search(2); // newest first
        assertTrue(row(0).contains("8000000005") && row(1).contains("8000000006"));
        click(R.id.wlcx_chb_ysrq); // both: number and month
        pickMonth(2026, 10);
        // With the month October 2026 added, only 8000000006 is left.
        search(1);
        assertTrue(row(0).contains("8000000006"));
        ((TextView) screen.findViewById(R.id.wlcx_et_ysdh)).setText("8000000002"); // DRV002's
        search(0);
        assertEquals("조회결과 없음！", ShadowToast.getTextOfLatestToast());
        assertEquals("조회결과 0 건", text(R.id.historysearch_tv_suosounum));

        ((TextView) screen.findViewById(R.id.wlcx_et_ysdh)).setText("80000000");
        // The list is filled again first, so that the empty answer below has to clear visible
        // rows.
        search(1);
        answerEveryRequestWith("{\"rs\":{\"status\":\"success\",\"dataList\":[]}}"); // found nothing
        search(0);
        assertEquals("조회결과 0 건", text(R.id.historysearch_tv_suosounum));
    }

    @Test
    public void thirtyAPageThenLoadMoreUntilTheEnd() throws Exception {
        searchThirtyThreeOfSeptember();
        assertEquals("조회결과 33 건", text(R.id.historysearch_tv_suosounum));
        // Newest first: row 0 is 8100000033, and row 29 is 33 - 29 = 4, so 8100000004.
        assertTrue(row(0).contains("8100000033") && row(29).contains("8100000004"));
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        list().scrollToPosition(adapter.getItemCount() - 1); // the footer asks for page 2, then 3
        // 33 data rows plus the footer give 34, and the footer then shows the end-of-data text.
        waitUntil(() -> adapter.getItemCount() == 34 && "더 이상 데이터가 없습니다\n".equals(row(33)));
        assertTrue(row(30).contains("8100000003") && row(32).contains("8100000001"));
    }

    @Test
    public void aFailedPageIsAskedForAgainOnRetry() throws Exception {
        Path file = searchThirtyThreeOfSeptember();
        // The server is stopped only after search(30) has shown page 1, so the footer's request
        // for page 2 is the one that fails.
        server.stop(); // page 2 fails
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        waitUntil(() -> "불러오기 실패, 눌러서 다시 시도\n".equals(row(30)));
        // It restarts on the same port with the same seed file, so the retried request finds all
        // 33 shipments.
        server = StandInServer.start(8899, file);
        // Tapping the failure footer at position 30 asks for the page again.
        list().findViewHolderForAdapterPosition(30).itemView.performClick();
        waitUntil(() -> adapter.getItemCount() == 34 && "더 이상 데이터가 없습니다\n".equals(row(33)));
        assertTrue(row(30).contains("8100000003") && row(32).contains("8100000001"));
    }

    @Test
    public void statusSixIsTheMidwayConfirmation() {
        assertEquals("도중확인", Constants.getMblnrStatus("6"));
    }

    /** 33 finished shipments of DRV001 in September 2026, searched by that month: the first 30 shown. */
    private Path searchThirtyThreeOfSeptember() throws Exception {
        // The default seed is read and extended, so the shipments the other data rely on stay
        // present.
        JsonObject seed = JsonParser.parseString(Files.readString(StandInServer.DEFAULT_SEED)).getAsJsonObject();
        // Each i adds shipment 81000000ii with begdate ending in ii; for example, i = 7 gives
        // 8100000007 and 20260901080007. A higher i is therefore newer and is listed first.
        for (int i = 1; i <= 33; i++)
            seed.getAsJsonArray("shipments").add(JsonParser.parseString(String.format(
                    "{mblnr:'81000000%02d', status:'4', driver:'DRV001', begdate:'202609010800%02d'}", i, i)));
        // The seed goes to a temp file, which is returned so that the retry test can restart the
        // server on the same data.
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        // The running server is stopped first because the new one takes the same port.
        server.stop();
        server = StandInServer.start(8899, file);
        open();
        click(R.id.wlcx_chb_ysrq);
        pickMonth(2026, 9);
        search(30);
        return file;
    }

    /**
     * Opens the month dialog by tapping the date text, sets the picker to day 1 of the month and
     * confirms with the positive button.
     */
    private void pickMonth(int year, int month) {
        click(R.id.wlcx_tv_date);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The DatePicker is found by searching the dialog's view tree, since the test has no id
        // for it.
        DatePicker picker = datePicker(d.getWindow().getDecorView());
        picker.updateDate(year, month - 1, 1);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the looper
    }

    private void search(int rows) {
        // Toasts are reset so that a toast asserted after a search comes from this search.
        ShadowToast.reset();
        click(R.id.wlcx_btn_search);
        // The progress dialog shown by the click is captured; the answer is taken as handled once
        // it is hidden.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        // For example, rows 2 expects 3 items and rows 0 expects 0, because an empty result shows
        // no footer.
        assertEquals(rows == 0 ? 0 : rows + 1, list().getAdapter().getItemCount()); // + the load-more footer
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.wlcx_lv_delivery);
    }

    /** The text of row i, once the list is scrolled to it (the footer's text after the data). */
    private String row(int i) {
        // A view holder exists only for a laid-out position, so the list is scrolled there and the
        // looper is idled; if no holder exists even then, the result is "".
        list().scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(i);
        return holder == null ? "" : visibleText(holder.itemView);
    }

    private static DatePicker datePicker(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        // The instanceof check in the loop condition stops at non-group views; the search is
        // depth-first and returns the first picker found, or null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker p = datePicker(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
