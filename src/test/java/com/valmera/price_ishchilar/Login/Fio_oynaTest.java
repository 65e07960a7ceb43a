/*
 * Checks the name and shop-location screen Fio_oyna. The helper stored reads one column of the
 * first row of the constants table, and open grants the permissions listed in Yangilash_oyna
 * before building the screen. Tests enter a name and go on to the main screen, show a stored
 * location or prompt for one, and send a new location after editing.
 */
package com.valmera.price_ishchilar.Login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valmera.price_ishchilar.AppTestBase;
import com.valmera.price_ishchilar.Asosiy.Asosiy_oyna;
import com.valmera.price_ishchilar.R;
import com.valmera.price_ishchilar.Splash;
import com.valmera.price_ishchilar.api.Yangilash_oyna;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class Fio_oynaTest extends AppTestBase {

    /**
     * Reads through Splash.dbHelper between Mal_ulanish and Mal_uzish, the same pairing the test
     * uses for its update. LIMIT 1 with moveToFirst reads only the first row.
     */
    private String stored(String column) {
        Splash.Mal_ulanish(app);
        Cursor cursor = Splash.dbHelper.getData("SELECT " + column + " FROM " + Splash.tb_konstanta + " LIMIT 1");
        cursor.moveToFirst();
        String value = cursor.getString(0);
        Splash.Mal_uzish();
        return value;
    }

    private Fio_oyna open() {
        shadowOf(app).grantPermissions(Yangilash_oyna.galleryPermissions);
        return Robolectric.buildActivity(Fio_oyna.class).setup().get();
    }

    @Test
    public void nameIsSentStoredAndOpensTheMainScreen() {
        storeUser("", "1", "0", "0");
        Fio_oyna fio = open();
        EditText edt_fio = fio.findViewById(R.id.edt_fio);
        fio.findViewById(R.id.btn_kirish).performClick();
        // An empty name is refused with an error on the field.
        assertEquals(fio.getString(R.string.ism_fam_kirit), edt_fio.getError().toString());

        edt_fio.setText("Алиев Вали");
        fio.findViewById(R.id.btn_kirish).performClick();
        // A name leads to the main screen and is written to the fio column, and this screen
        // finishes.
        assertEquals(Asosiy_oyna.class.getName(), waitForNext(fio));
        assertEquals("Алиев Вали", stored("fio"));
        assertTrue(fio.isFinishing());
    }

    @Test
    public void storedLocationIsShownOrAPromptWhenThereIsNone() {
        storeUser("Ali", "1", "41.3", "69.2");
        Fio_oyna fio = open();
        assertEquals("41.3", ((TextView) fio.findViewById(R.id.txt_latitude)).getText().toString());
        assertEquals("69.2", ((TextView) fio.findViewById(R.id.txt_longitude)).getText().toString());

        Splash.Mal_ulanish(app);
        // Zeroing both stored coordinates makes a second screen show 0 and the prompt that no shop
        // address has been entered.
        Splash.dbHelper.m_q_sh_2_t_k("0", "0", "UPDATE " + Splash.tb_konstanta + " SET latitude = ?, longitude = ?");
        Splash.Mal_uzish();
        Fio_oyna empty = open();
        assertEquals("0", ((TextView) empty.findViewById(R.id.txt_latitude)).getText().toString());
        assertTrue(((TextView) empty.findViewById(R.id.txt_malumot)).getText().toString().startsWith("Дўкон манзили киритилмаган!"));
    }

    @Test
    public void editedLocationIsSentAndStored() {
        storeUser("Ali", "1", "0", "0");
        Fio_oyna fio = open();
        // Edit asks for confirmation, and accepting it shows the save button.
        fio.findViewById(R.id.btn_edit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        View btn_save = fio.findViewById(R.id.btn_save);
        assertEquals(View.VISIBLE, btn_save.getVisibility());

        Location location = new Location("gps");
        location.setLatitude(41.311081);
        location.setLongitude(69.240562);
        // A location fix is fed straight into the listener and shown with all its digits.
        fio.onLocationChanged(location);
        assertEquals("41.311081", ((TextView) fio.findViewById(R.id.txt_latitude)).getText().toString());

        // Saving hides the button once it is done, and both coordinates are stored as text.
        btn_save.performClick();
        waitFor(() -> btn_save.getVisibility() == View.GONE);
        assertEquals("41.311081", stored("latitude"));
        assertEquals("69.240562", stored("longitude"));
    }
}
