package com.telnovan.logisticsdriver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.db.dao.SdLtsMblnrDao;
import com.telnovan.logisticsdriver.db.dao.SdVDeliveryDao;
import com.telnovan.logisticsdriver.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The device's and the host's part for tests through the program's own classes: a fresh stand-in
 * server on 8899 (dlvapp.example points here through jdk.net.hosts.file), the permissions and
 * location services granted and enabled, and a device id, set before BaseApplication starts
 * (a phone always has one): one the server doesn't know until a test picks another.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class DeviceTestBase {
    /** Seeded devices (stubs/server/seed.json). */
    public static final String DEVICE_FREE = "a1b2c3d4e5f60001";
    public static final String DEVICE_IN_TRANSPORT = "a1b2c3d4e5f60002";
    public static final String DEVICE_PASSWORD_LOGIN = "a1b2c3d4e5f60003";
    public static final String DEVICE_NEW = "f0e1d2c3b4a50009";

    protected StandInServer server;
    protected Application app;
    private HttpServer answering;

    @Before
    public void startDevice() throws Exception {
        server = startServer();
        forgetProgramStatics();
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, DEVICE_NEW);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's storage stays where the program's image folder was first found.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constants.AppImagePath).getParent().getParent());
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** Port 8899 is the app's; another test run on this machine may hold it for a while. */
    private static StandInServer startServer() throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return StandInServer.start(8899);
            } catch (java.net.BindException e) {
                if (attempt == 600) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @After
    public void stopServer() {
        if (answering != null) {
            answering.stop(0);
        } else {
            server.stop();
        }
    }

    /** From now on a server on 8899 answers every request with this body, not the stand-in server. */
    protected void answerEveryRequestWith(String body) throws IOException {
        server.stop();
        answering = HttpServer.create(new InetSocketAddress(8899), 0);
        answering.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answering.start();
    }

    /** The file behind the content address that the program gives the camera (its FileProvider). */
    public static File photoFile(Uri output) {
        if (!"com.telnovan.logisticsdriver.fileprovider".equals(output.getAuthority())) {
            throw new AssertionError("not the app's FileProvider: " + output);
        }
        return new File(Constants.AppImagePath, output.getLastPathSegment());
    }

    protected void asDevice(String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /**
     * Starts the program anew (nothing in memory yet) on the device with its launcher screen, and
     * waits until its device login is stored.
     */
    protected MainActivity loginOnDevice(String androidId) {
        asDevice(androidId);
        forgetProgramStatics();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !TextUtils.isEmpty(UserSession.getUserid(app)));
        return main;
    }

    /**
     * Clears what a new process of the program starts without: the session and the DAOs' database
     * handles, static fields that Robolectric keeps from one test of a class to the next.
     */
    private static void forgetProgramStatics() {
        UserSession.clearSession();
        try {
            for (Class<?> dao : new Class<?>[]{SdLtsMblnrDao.class, SdVDeliveryDao.class}) {
                for (Field f : dao.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (answers from the server arrive there). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first TextView (or Button, CheckBox) in a view tree that shows exactly this text, else null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the shown button labelled label in a view tree (the code-built dialogs' buttons have no ids). */
    public static void clickButton(View view, String label) {
        if (!clickIn(view, label)) {
            throw new AssertionError("no button " + label);
        }
    }

    private static boolean clickIn(View view, String label) {
        if (view instanceof android.widget.Button && label.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickIn(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text a person sees in a view tree, one shown TextView a line. */
    public static String visibleText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
