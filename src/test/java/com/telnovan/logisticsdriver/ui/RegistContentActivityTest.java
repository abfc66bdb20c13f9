/*
 * Tests that the consent texts come from the program itself. shown() opens RegistContentActivity
 * with a "Type" extra and reads its content view; consent() presses one of RegistActivity's two
 * buttons, reads the dialog, closes it with "확인" and checks that it closed. No login or server
 * call is involved.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the consent texts, local to the program. */
public class RegistContentActivityTest extends DeviceTestBase {

    /** RegistContentActivity with a consent "Type" shows that consent's text, and nothing else. */
    @Test
    public void contentScreenShowsTheTextOfEachType() {
        assertTrue(shown("personaldata").contains("개인정보 수집 및 이용 동의서"));
        String location = shown("locationdata");
        assertTrue(location.contains("위치정보 이용약관") && location.contains("제1조 (목적)"));
        // The location text must not carry the personal-data text, so each type shows its own text
        // only.
        assertFalse(location.contains("개인정보 수집 및 이용 동의서"));
        // A type that is not known gets a fixed placeholder text.
        assertEquals("데이터 없음", shown("other"));
    }

    private String shown(String type) {
        RegistContentActivity screen = Robolectric.buildActivity(RegistContentActivity.class,
                new Intent(app, RegistContentActivity.class).putExtra("Type", type)).setup().get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog is gone
        return ((TextView) screen.findViewById(R.id.tv_content)).getText().toString();
    }

    /** On the registration screen each consent's button shows its text, closed by its button. */
    @Test
    public void registrationButtonsShowEachConsent() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // The registration dialog uses a different personal-data title from the content screen's.
        assertTrue(consent(regist, R.id.btn_personaldatacontent).contains("개인정보 및 개인위치정보 수집 · 이용 · 제3자 제공 동의서"));
        String location = consent(regist, R.id.btn_locationusecontent);
        assertTrue(location.contains("위치정보 이용약관") && location.contains("제1조 (목적)"));
    }

    private static String consent(RegistActivity regist, int button) {
        regist.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        String text = visibleText(d.getWindow().getDecorView());
        clickButton(d.getWindow().getDecorView(), "확인");
        // The dialog has to close by its own button; a closed dialog is what shows this.
        assertFalse(d.isShowing());
        return text;
    }
}
