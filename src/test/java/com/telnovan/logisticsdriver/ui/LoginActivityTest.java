/*
 * Tests for LoginActivity as it is reached when MainActivity, started on the password-login
 * device, redirects to it. The setup builds the main screen, waits for the redirect and builds the
 * login screen from that intent. submit fills both fields, clears toasts and taps login. One test
 * checks a successful login through to the main screen and a later device login, and the other
 * checks that wrong or blank fields are refused.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.db.dao.SdLtsMblnrDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: a driver the server sends to the password login logs in with id and password. */
public class LoginActivityTest extends DeviceTestBase {
    private LoginActivity login;

    @Before
    public void openLoginFromTheStart() throws ReflectiveOperationException {
        // The device id is set before the main screen is built, so its device login gets the
        // password-login answer.
        asDevice(DEVICE_PASSWORD_LOGIN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The redirect follows an asynchronous answer, so the test waits for it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private void submit(String id, String password) {
        ((EditText) login.findViewById(R.id.et_userid)).setText(id);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Toasts are cleared so that each assertion reads the toast from this submission; for
        // blank fields it is read right after the click, without waiting.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightIdAndPasswordOpenTheMainScreen() {
        submit("DRV003", "pass003");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("DRV003", UserSession.getUserid(app));
        // The driver's shipment was stored locally as part of the login.
        assertEquals("8000000003", SdLtsMblnrDao.getInstance(app).queryAllBeans(null).get(0).getMblnr());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String shown = visibleText(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("User ID：DRV003") && shown.contains("8000000003"));

        // The server now lets this phone in by its device id: a start without stored user gets in.
        app.getSharedPreferences("com.telnovan.logisticsdriver", 0).edit().clear().commit();
        // The preferences were cleared just above, so this start must rely on the device id alone;
        // no redirect to the login screen is started.
        MainActivity restarted = loginOnDevice(DEVICE_PASSWORD_LOGIN);
        assertEquals("DRV003", UserSession.getUserid(app));
        assertNull(shadowOf(restarted).getNextStartedActivity());
    }

    @Test
    public void wrongOrMissingFieldsAreRefused() {
        submit("DRV003", "wrong");
        // The refusal follows the server's answer, so the test waits for the toast.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("아이디 또는 비밀번호가 올바르지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The latest dialog is taken before the blank submissions; if either had been sent, a
        // newer progress dialog would replace it.
        Dialog before = ShadowDialog.getLatestDialog();
        // An id of only a space counts as missing.
        submit(" ", "pass003");
        assertEquals("아이디를 입력 하세요", ShadowToast.getTextOfLatestToast());
        submit("DRV003", "");
        assertEquals("비밀 번호를 입력 하세요", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog()); // no "로그인 중.." dialog: nothing sent
        // The failed attempts leave no user id in the session.
        assertTrue(UserSession.getUserid(app).isEmpty());
    }
}
