/*
 * Exercises the login screen Login_oyna. The helper open creates the local tables and builds the
 * screen; logIn fills both fields, taps the login button and drains the main looper;
 * waitForMessage waits for a message and lets it time out. Tests cover empty fields, a missing
 * permission, the server's answer codes, the language switch with recreation, and the password
 * eye. The permissions from Yangilash_oyna are granted wherever a test needs the request to reach
 * the server.
 */
package com.valmera.price_ishchilar.Login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valmera.price_ishchilar.AppTestBase;
import com.valmera.price_ishchilar.R;
import com.valmera.price_ishchilar.Splash;
import com.valmera.price_ishchilar.api.Yangilash_oyna;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class LoginTest extends AppTestBase {

    private Login_oyna open() {
        Splash.createTables(app);
        return Robolectric.buildActivity(Login_oyna.class).setup().get();
    }

    /**
     * Both fields are set before the click, and idle runs whatever the click posts.
     */
    private String logIn(Login_oyna login, String user, String password) {
        ((EditText) login.findViewById(R.id.edt_login)).setText(user);
        ((EditText) login.findViewById(R.id.edt_parol)).setText(password);
        login.findViewById(R.id.btn_kirish).performClick();
        shadowOf(getMainLooper()).idle();
        return user;
    }

    private void waitForMessage(Login_oyna login, int message) {
        String text = login.getString(message);
        waitFor(() -> texts(login).contains(text));
        // The message times out before the next one, which would otherwise queue behind it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void emptyFieldsAreRefusedOneAtATime() {
        Login_oyna login = open();
        logIn(login, "", "");
        // Only the first empty field gets an error: with both fields empty, the password field
        // stays clear.
        assertEquals(login.getString(R.string.login_kiriting), ((EditText) login.findViewById(R.id.edt_login)).getError().toString());
        assertNull(((EditText) login.findViewById(R.id.edt_parol)).getError());
        logIn(login, "998901112233", "");
        // Once the login is filled, the empty password is flagged next.
        assertEquals(login.getString(R.string.parol_kiriting), ((EditText) login.findViewById(R.id.edt_parol)).getError().toString());
    }

    @Test
    public void withoutPermissionsLoginAsksForThemInsteadOfLoggingIn() {
        Login_oyna login = open();
        logIn(login, "998901112233", "1234");
        // Without granted permissions, the click requests all of them in one call and no dialog
        // opens.
        assertEquals(Yangilash_oyna.galleryPermissions.length, shadowOf(login).getLastRequestedPermission().requestedPermissions.length);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theSubscriptionCheckRefusesUnknownAndUnpaidLogins() {
        shadowOf(app).grantPermissions(Yangilash_oyna.galleryPermissions);
        Login_oyna login = open();
        // An unregistered number is refused with its own message.
        logIn(login, "998900000000", "1234");
        waitForMessage(login, R.string.ushbu_login_royhatdan_otmagan);
        // A device without Bluetooth is asked all the same.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // A registered number with an unpaid subscription is refused, and no screen starts.
        logIn(login, "998901112233", "1234");
        waitForMessage(login, R.string.pulini_tola);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void eachAnswerCodeShowsItsMessage() throws Exception {
        // A one-element array lets the handler lambda read the reply set by each loop pass.
        // Requests to any path other than g_reg.php get "no".
        String[] answer = {"no"};
        serveWith(exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith("g_reg.php") ? answer[0] : "no").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        shadowOf(app).grantPermissions(Yangilash_oyna.galleryPermissions);
        // Reply codes a to f map in order to the six messages. The third reply carries a trailing
        // <br /> and must still map.
        String[] replies = {"a", "b", "c<br />", "d", "e", "f"};
        int[] messages = {R.string.ushbu_login_royhatdan_otmagan, R.string.pulini_tola, R.string.vaqtincha_ochirilgan,
                R.string.tefon_soni_foydanalilgan, R.string.otishda_hatolik, R.string.uchun_ochirilgan};
        for (int i = 0; i < replies.length; i++) {
            answer[0] = replies[i];
            // A fresh screen is built for each code, so each message is waited for on its own
            // activity.
            Login_oyna login = open();
            logIn(login, "998901112233", "1234");
            waitForMessage(login, messages[i]);
        }
    }

    @Test
    public void languageChangesAfterConfirmingAndRecreatesTheScreen() {
        // Built without open, so no tables are created first, and the button starts in the default
        // language.
        ActivityController<Login_oyna> controller = Robolectric.buildActivity(Login_oyna.class).setup();
        Login_oyna login = controller.get();
        assertEquals("Кириш", ((Button) login.findViewById(R.id.btn_kirish)).getText().toString());
        login.findViewById(R.id.btn_rus).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting saves ru under lang in the Sett preferences and recreates the activity, which
        // the controller then returns.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("ru", app.getSharedPreferences("Sett", 0).getString("lang", ""));
        Login_oyna recreated = controller.get();
        assertNotSame(login, recreated);
        assertEquals("Войти", ((Button) recreated.findViewById(R.id.btn_kirish)).getText().toString());
    }

    @Test
    public void passwordEyeShowsAndHidesThePassword() {
        Login_oyna login = open();
        EditText edt_parol = login.findViewById(R.id.edt_parol);
        ImageView eye = login.findViewById(R.id.show_pass_btn);
        edt_parol.setText("1234");
        // The first tap shows the text as typed and swaps the icon to hide_password.
        eye.performClick();
        assertSame(HideReturnsTransformationMethod.getInstance(), edt_parol.getTransformationMethod());
        assertEquals(R.drawable.hide_password, shadowOf(eye.getDrawable()).getCreatedFromResId());
        // The second tap masks the text again and leaves the cursor after the 4 characters.
        eye.performClick();
        assertSame(PasswordTransformationMethod.getInstance(), edt_parol.getTransformationMethod());
        assertEquals(4, edt_parol.getSelectionEnd());
    }
}
