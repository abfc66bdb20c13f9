/*
 * Checks the update prompt that the version check raises on MainActivity and on LoginActivity,
 * using the version the test server advertises. updateDialog scans every dialog shown so far for a
 * visible ConfirmDialog carrying the new-version message, and the tests poll it. After "update
 * now", one test follows the download to the installer intent and reads the package through its
 * content URI. Another changes the server's version so the offered download fails and is reported
 * in a toast. The third shows that the server's default version raises no prompt.
 */
package com.telnovan.logisticsdriver.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.quaritia.baselibrary.libs.dialog.ConfirmDialog;
import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.ui.LoginActivity;
import com.telnovan.logisticsdriver.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

/** Job 14: the version check of the start and of the login screen, and the forced update. */
public class UpdateAppUtilTest extends DeviceTestBase {

    private static Dialog updateDialog() {
        // It returns null until such a dialog is showing, which the waits below poll for.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ConfirmDialog && d.isShowing() && visibleText(d.getWindow().getDecorView()).contains("새 버전이 있습니다."))
                return d;
        return null;
    }

    @Test
    public void anotherVersionDownloadsAndHandsTheFileToTheInstaller() throws Exception {
        // A version other than the app's own, so the check offers an update.
        server.setAppVersion("9.9.9");
        asDevice(DEVICE_FREE);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("기사용 배송 앱")); // the server's appDescr
        TextView later = (TextView) withText(dialog.getWindow().getDecorView(), "나중에 업그레이드"); // shows whole
        // The label's text height plus its padding fits within the view, so the whole label shows
        // unclipped.
        assertTrue(later.getLayout().getHeight() + later.getTotalPaddingTop() + later.getTotalPaddingBottom() <= later.getHeight());

        clickButton(dialog.getWindow().getDecorView(), "지금 업그레이드");
        assertFalse(dialog.isShowing());
        Intent install = null;
        long end = System.currentTimeMillis() + 15000;
        // Other activities started meanwhile are consumed and skipped until an ACTION_VIEW intent
        // appears, for up to 15 s.
        while (install == null || !Intent.ACTION_VIEW.equals(install.getAction())) {
            assertTrue("no installer started", System.currentTimeMillis() < end);
            waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("다운로드 완료되었습니다.", ShadowToast.getTextOfLatestToast());
        Uri uri = install.getData();
        // The package is handed over through the content provider as an APK type with a read
        // grant, so the installer can open it.
        assertEquals("content", uri.getScheme());
        assertEquals("com.telnovan.logisticsdriver.fileprovider", uri.getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(uri);
             ZipInputStream zip = new ZipInputStream(in)) { // the server's package for 9.9.9
            assertEquals("version.txt", zip.getNextEntry().getName());
            assertEquals("versionName=9.9.9\n", new String(zip.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void failedDownloadIsReportedNotInstalled() {
        server.setAppVersion("9.9.9");
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitUntil(() -> updateDialog() != null);
        server.setAppVersion("9.9.10"); // the offered package is gone from the server meanwhile
        clickButton(updateDialog().getWindow().getDecorView(), "지금 업그레이드");
        waitUntil(() -> "다운로드 에러".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download starts no installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sameVersionShowsNothingAndLoginScreenChecksToo() {
        asDevice(DEVICE_FREE);
        Robolectric.buildActivity(MainActivity.class).setup();
        long until = System.currentTimeMillis() + 2000; // both answers are in by then
        // Waits on the clock alone, because no dialog appearing is the expected result.
        waitUntil(() -> System.currentTimeMillis() > until);
        assertNull(updateDialog());

        // 1.0.1 differs from the version the server gave above, so the login screen's own check
        // must now raise the prompt.
        server.setAppVersion("1.0.1");
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitUntil(() -> updateDialog() != null);
    }
}
