/*
 * Checks the start-up screen Splash and the version check it shares with Login_oyna. The helper
 * launch builds Splash and runs the main looper for 1.5 s. The screen that opens then depends on
 * the stored user status, the network state and the server's answer. Further tests pin the update
 * check's result and the error notification built by XATOLIK_YOZISH.
 */
package com.valmera.price_ishchilar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.valmera.price_ishchilar.Dialogs.Dastur_tugadi;
import com.valmera.price_ishchilar.Dialogs.DialogInternetYoq;
import com.valmera.price_ishchilar.Login.Login_oyna;
import com.valmera.price_ishchilar.api.Yangilash_oyna;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

public class SplashTest extends AppTestBase {

    private Splash launch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    @Test
    public void withNoUserOpensLoginAfterTheDelayInTheSavedLanguage() {
        // The saved language is applied during setup, and setup creates both tables.
        app.getSharedPreferences("Sett", 0).edit().putString("lang", "la").commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("la", Locale.getDefault().getLanguage());
        Cursor tables = new DatabaseHelper(app, Splash.data_name, null, 1)
                .getData("SELECT name FROM sqlite_master WHERE name IN ('konstanta', 'optomlar')");
        assertEquals(2, tables.getCount());

        // Nothing opens at 1.4 s. By 1.5 s the login screen has started and Splash finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Login_oyna.class.getName(), waitForNext(splash));
        assertTrue(splash.isFinishing());

        Login_oyna login = Robolectric.buildActivity(Login_oyna.class).setup().get();
        assertTrue(login.findViewById(R.id.edt_login).isShown());
        // The login screen then shows Latin-script text in the saved la language.
        assertTrue(texts(login).contains("Kirish"));
    }

    @Test
    public void storedExpiredStatusOpensTheExpiredScreenWithoutAsking() {
        // A stored status of 0 is enough: the server is stopped, yet the expired screen opens.
        storeUser("Ali", "0", "0", "0");
        server.stop();
        assertEquals(Dastur_tugadi.class.getName(), waitForNext(launch()));
    }

    @Test
    public void statusCheckAnswerDecidesTheScreen() {
        // With a stored status of 1 the status check runs, and the server's answer leads to the
        // expired screen.
        storeUser("Ali", "1", "0", "0");
        assertEquals(Dastur_tugadi.class.getName(), waitForNext(launch()));
    }

    @Test
    public void offlineOpensTheOfflineScreen() {
        storeUser("Ali", "1", "0", "0");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the offline screen opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(DialogInternetYoq.class.getName(), waitForNext(launch()));
    }

    @Test
    public void failedStatusCheckStaysWithAMessage() {
        storeUser("Ali", "1", "0", "0");
        // A stopped server makes the check fail: a message shows and no screen starts.
        server.stop();
        Splash splash = launch();
        String message = splash.getString(R.string.xatolik_boldi);
        waitFor(() -> texts(splash).contains(message));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void differentServerVersionOpensTheUpdateScreen() {
        Splash.createTables(app);
        String version = ApiConstants.version;
        // The version is static and shared by all tests, so finally restores it even if an
        // assertion fails.
        try {
            // A version that differs from the server's makes the login screen open the update
            // screen and finish.
            ApiConstants.version = "2.4";
            ActivityController<Login_oyna> login = Robolectric.buildActivity(Login_oyna.class).setup();
            assertEquals(Yangilash_oyna.class.getName(), waitForNext(login.get()));
            assertTrue(login.get().isFinishing());
        } finally {
            ApiConstants.version = version;
        }
    }

    @Test
    public void sameVersionOrNoAnswerKeepsTheScreen() throws Exception {
        Login_oyna login = Robolectric.buildActivity(Login_oyna.class).setup().get();
        // doInBackground is called directly. It answers no both with the current version and when
        // the server is down.
        assertEquals("no", new Splash.Check_update(login).doInBackground());
        server.stop();
        assertEquals("no", new Splash.Check_update(login).doInBackground());
    }

    @Test
    public void errorNoticeNamesFileAndLine() {
        Exception error = new Exception("boom");
        // The notification title is the file name of the top stack frame, the sub text is its line
        // number, and the text is the exception's toString.
        Splash.XATOLIK_YOZISH(error, app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("SplashTest.java", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(error.getStackTrace()[0].getLineNumber() + "", notice.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals("java.lang.Exception: boom", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
