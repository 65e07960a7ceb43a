package com.valmera.price_ishchilar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.BackEnd;

/**
 * Runs each test against a fresh back-end stand-in, which the app reaches through base_url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** LoginTask's INSERT, which stores the profile of a successful login. */
    static final String INSERT_QUERY = "INSERT INTO " + Splash.tb_konstanta
            + " (Id, user_id, fio, nomi, login, parol, viloyat_id, viloyat_nomi, shahar_id, shahar_nomi, manzil, telefon, telefon2, mac_id, tel_id, turi, holati, latitude, longitude) VALUES "
            + "(NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    protected BackEnd server;
    protected Application app;
    private HttpServer other;

    @Before
    public void startServer() throws Exception {
        server = BackEnd.start(0);
        System.setProperty("base_url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Lets a Snackbar still on screen time out. One queued behind another is held only weakly
        // and may be collected before it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        server.stop();
        if (other != null) {
            other.stop(0);
        }
        System.clearProperty("base_url");
    }

    /** Points the app at a server of its own that answers through the handler, until the test ends. */
    protected void serveWith(HttpHandler handler) throws IOException {
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", handler);
        other.start();
        System.setProperty("base_url", "http://127.0.0.1:" + other.getAddress().getPort() + "/");
    }

    /**
     * Begins behind the subscription check: stores user 7's konstanta row through the app's own
     * DatabaseHelper, as a successful login would.
     */
    protected void storeUser(String fio, String holati, String latitude, String longitude) {
        Splash.createTables(app);
        Splash.Mal_ulanish(app);
        Splash.dbHelper.insertConstants("7", fio, "Dorixona 1", "998901112233", "1234", "1", "Toshkent",
                "2", "Chilonzor", "Navoiy 5", "998901112233", "", "mac-1", "501", "1", holati,
                latitude, longitude, INSERT_QUERY);
        Splash.Mal_uzish();
    }

    /**
     * Lets the main looper's time pass until the condition holds, waiting for background work, at
     * most 15 s.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another screen and gives its class name. */
    protected static String waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /** The texts shown in a view tree, Snackbars included. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
