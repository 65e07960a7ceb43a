/*
 * Covers the payment page, the wholesalers report, the expired screen, the about screen and the
 * offline screen against the test back end. Web pages are read from the WebView's last
 * loadDataWithBaseURL, and refreshes are fired by calling the SwipeRefreshLayout's listener. Each
 * flow then checks the screen started next, the notice shown, or whether the activity is
 * finishing.
 */
package com.valmera.price_ishchilar.Dialogs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmera.price_ishchilar.AppTestBase;
import com.valmera.price_ishchilar.Dastur.Dastur_haqida;
import com.valmera.price_ishchilar.Optom.Optomlar_royhati;
import com.valmera.price_ishchilar.R;
import com.valmera.price_ishchilar.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

public class DialogsTest extends AppTestBase {

    /**
     * Returns an empty string until a page has been loaded, which lets the tests wait on isEmpty.
     */
    private static String page(Activity screen) {
        WebView webView = screen.findViewById(R.id.webview);
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    private static void pullToRefresh(Activity screen) throws Exception {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe);
        // SwipeRefreshLayout keeps its listener in the private field mListener, which is read by
        // reflection so onRefresh can be called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Runs 400 ms of main-looper time so that work posted by the refresh gets done.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void paymentPageShowsTheServersPageAndRefreshes() throws Exception {
        TolovOyna tolov = Robolectric.buildActivity(TolovOyna.class).setup().get();
        waitFor(() -> !page(tolov).isEmpty());
        assertTrue(page(tolov).contains("<html"));
        // With the server gone, the refresh fails and the screen shows the error text.
        server.stop();
        pullToRefresh(tolov);
        waitFor(() -> texts(tolov).contains("Маълумот сақлашда хатолик бўлди!"));
    }

    @Test
    public void paymentPageOfflineShowsTheNotice() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the device offline, so the page is never loaded and
        // the notice shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        TolovOyna tolov = Robolectric.buildActivity(TolovOyna.class).setup().get();
        waitFor(() -> tolov.findViewById(R.id.txt_internet).getVisibility() == View.VISIBLE);
        assertEquals("", page(tolov));
    }

    @Test
    public void wholesalersReportComesInTheSavedLanguage() throws Exception {
        // commit writes at once, so the report reads "ru" when it opens.
        app.getSharedPreferences("Sett", 0).edit().putString("lang", "ru").commit();
        Optomlar_royhati report = Robolectric.buildActivity(Optomlar_royhati.class).setup().get();
        waitFor(() -> !page(report).isEmpty());
        String russian = page(report);
        app.getSharedPreferences("Sett", 0).edit().putString("lang", "la").commit();
        pullToRefresh(report);
        // The page must change from the Russian one, which shows the report asked again in the new
        // language.
        waitFor(() -> !page(report).equals(russian));
        assertTrue(page(report).contains("<table"));
    }

    @Test
    public void expiredScreenLeadsToAboutPaymentAndLogOut() {
        // Stores a user row with holati "0".
        storeUser("Ali", "0", "0", "0");
        Dastur_tugadi tugadi = Robolectric.buildActivity(Dastur_tugadi.class).setup().get();
        tugadi.findViewById(R.id.btn_dastur).performClick();
        assertEquals(Dastur_haqida.class.getName(), waitForNext(tugadi));
        tugadi.findViewById(R.id.btn_tolov).performClick();
        assertEquals(TolovOyna.class.getName(), waitForNext(tugadi));

        tugadi.findViewById(R.id.btn_log_out).performClick();
        // Confirms the log-out dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Log-out deletes the database file named Splash.data_name and then restarts at Splash.
        assertFalse(app.getDatabasePath(Splash.data_name).exists());
        assertEquals(Splash.class.getName(), waitForNext(tugadi));
        assertTrue(tugadi.isFinishing());
    }

    @Test
    public void aboutScreenOpensPayment() {
        Dastur_haqida haqida = Robolectric.buildActivity(Dastur_haqida.class).setup().get();
        haqida.findViewById(R.id.btn_tolov).performClick();
        assertEquals(TolovOyna.class.getName(), waitForNext(haqida));
    }

    @Test
    public void offlineScreenRetriesTheStatusCheck() {
        storeUser("Ali", "1", "0", "0");
        DialogInternetYoq yoq = Robolectric.buildActivity(DialogInternetYoq.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the second check.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        yoq.findViewById(R.id.btn_tekshirish).performClick();
        // The offline text is taken from the app's resources.
        String offline = yoq.getString(R.string.net_bn_aloq_yoq);
        waitFor(() -> texts(yoq).contains(offline));

        shadowOf(cm).setActiveNetworkInfo(online);
        yoq.findViewById(R.id.btn_tekshirish).performClick();
        // With the network back, the check leads on to Dastur_tugadi and this screen finishes.
        assertEquals(Dastur_tugadi.class.getName(), waitForNext(yoq));
        assertTrue(yoq.isFinishing());
    }

    @Test
    public void offlineScreenExits() {
        DialogInternetYoq yoq = Robolectric.buildActivity(DialogInternetYoq.class).setup().get();
        // The exit button only has to finish this screen.
        yoq.findViewById(R.id.btn_chiqish).performClick();
        assertTrue(yoq.isFinishing());
    }
}
