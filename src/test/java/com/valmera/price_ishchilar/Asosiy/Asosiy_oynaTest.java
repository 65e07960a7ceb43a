/*
 * Drives Asosiy_oyna against the test back end. Typing lists names, tapping a name switches the
 * recycler to its prices, and tapping a price opens that wholesaler's sheet. A failed search shows
 * the notice while a cancellation does not, and the two buttons open their screens.
 */
package com.valmera.price_ishchilar.Asosiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmera.price_ishchilar.Active_service;
import com.valmera.price_ishchilar.AppTestBase;
import com.valmera.price_ishchilar.Korzina.Korzina_oyna;
import com.valmera.price_ishchilar.Optom.Optomlar_royhati;
import com.valmera.price_ishchilar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class Asosiy_oynaTest extends AppTestBase {

    /**
     * The stored user supplies the region ids that a tapped name sends with its price request.
     */
    private Asosiy_oyna open() {
        storeUser("Ali", "1", "0", "0");
        return Robolectric.buildActivity(Asosiy_oyna.class).setup().get();
    }

    private static void search(Asosiy_oyna asosiy, String text) {
        ((EditText) asosiy.findViewById(R.id.edt_qidiruv)).setText(text);
        RecyclerView recycler = asosiy.findViewById(R.id.recycler);
        // Waits until the back end's answer reaches the recycler as rows.
        waitFor(() -> recycler.getChildCount() > 0);
    }

    @Test
    public void typingListsTheMatchingNames() {
        Asosiy_oyna asosiy = open();
        search(asosiy, "пара");
        assertEquals(Arrays.asList("Парацетамол 500мг", "Парацетамол сироп 120мг"), texts(asosiy.findViewById(R.id.recycler)));
    }

    @Test
    public void aTappedNameListsItsPricesInTheUsersRegionAndAPriceShowsItsWholesaler() {
        Asosiy_oyna asosiy = open();
        // A fuller name so that the first row is the one tapped next.
        search(asosiy, "Парацетамол 500");
        RecyclerView recycler = asosiy.findViewById(R.id.recycler);
        recycler.getChildAt(0).performClick();
        // Both conditions are needed, because the old names adapter may still show rows while the
        // price answer is pending.
        waitFor(() -> recycler.getAdapter() instanceof Topilgan_adapter && recycler.getChildCount() == 2);
        View first = recycler.getChildAt(0);
        assertEquals("Фарм Савдо", ((TextView) first.findViewById(R.id.txt_firma_nomi)).getText().toString());
        assertEquals("12500", ((TextView) first.findViewById(R.id.txt_narxi_100)).getText().toString());

        // The sheet must show the second price row's wholesaler, not the first one's.
        recycler.getChildAt(1).performClick();
        Dialog wholesaler = ShadowDialog.getLatestDialog();
        assertTrue(wholesaler.isShowing());
        assertEquals("Дори Олами", ((TextView) wholesaler.findViewById(R.id.txt_nomi)).getText().toString());
        assertEquals("+998 70 222 33 44", ((TextView) wholesaler.findViewById(R.id.txt_telefon)).getText().toString());
    }

    @Test
    public void failedSearchShowsTheNoticeButACancelledOneDoesNot() {
        Asosiy_oyna asosiy = open();
        View notice = asosiy.findViewById(R.id.txt_internet);
        // Called directly with the cancellation message, which must leave the notice hidden.
        asosiy.onErrorLoading("Canceled");
        assertEquals(View.GONE, notice.getVisibility());
        // With the server down, the next search fails with a real error.
        server.stop();
        ((EditText) asosiy.findViewById(R.id.edt_qidiruv)).setText("пара");
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
    }

    @Test
    public void startsTheNewsServiceAndOpensBasketAndReport() {
        Asosiy_oyna asosiy = open();
        // onCreate has already started the news service during setup.
        assertEquals(Active_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        asosiy.findViewById(R.id.btn_korzina).performClick();
        // waitForNext takes the started screen off the queue, so the next check sees only the
        // report.
        assertEquals(Korzina_oyna.class.getName(), waitForNext(asosiy));
        asosiy.findViewById(R.id.btn_optomlar).performClick();
        assertEquals(Optomlar_royhati.class.getName(), waitForNext(asosiy));
    }
}
