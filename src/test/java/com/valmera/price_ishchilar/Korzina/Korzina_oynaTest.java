/*
 * Drives the basket screen Korzina_oyna under Robolectric against a local HTTP server. Each test
 * stores a user, builds the activity, waits for the progress circle to hide and then reads rows
 * back from the list adapters. The helper column reads one text per row, menu runs a row's popup
 * action, and hold presses a quantity button for a fixed time. Tests cover switching wholesalers
 * in the spinner, a failed load, editing and deleting a row with the change read back after a
 * fresh open, and sending the basket.
 */
package com.valmera.price_ishchilar.Korzina;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.valmera.price_ishchilar.AppTestBase;
import com.valmera.price_ishchilar.Decimal_formatter;
import com.valmera.price_ishchilar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Korzina_oynaTest extends AppTestBase {

    /** Opens the basket of user 7 and waits for it to load. */
    private ActivityController<Korzina_oyna> open() {
        // The user gets status "1" and zero coordinates. It is stored before the build because the
        // load already runs during setup, as the wait right after setup shows.
        storeUser("Ali", "1", "0", "0");
        ActivityController<Korzina_oyna> controller = Robolectric.buildActivity(Korzina_oyna.class).setup();
        View progress = controller.get().findViewById(R.id.progress_circular);
        waitFor(() -> progress.getVisibility() == View.GONE);
        // The extra 100 ms lets list updates posted after the progress circle hides run before the
        // caller reads the lists.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    /**
     * Reads one text view from every row by asking the adapter for a fresh row view, passing no
     * recycled view. The result therefore follows the adapter's data rather than what happens to
     * be on screen, and an empty adapter gives an empty list.
     */
    private static List<String> column(Korzina_oyna korzina, int list, int view) {
        ListView listView = korzina.findViewById(list);
        List<String> column = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            column.add(((TextView) row.findViewById(view)).getText().toString());
        }
        return column;
    }

    /**
     * Runs a row action the way a user does. Tapping the row opens a popup menu, the chosen item
     * id is fired through its listener, the confirmation dialog is accepted, and the main looper
     * is drained so the action's callbacks run.
     */
    private static void menu(Korzina_oyna korzina, int row, int item) {
        ListView info = korzina.findViewById(R.id.lv_good_info);
        info.performItemClick(info.getAdapter().getView(row, null, info), row, row);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsOneWholesalerAtATimeWithLinkedLists() {
        ActivityController<Korzina_oyna> controller = open();
        Korzina_oyna korzina = controller.get();
        Spinner combo = korzina.findViewById(R.id.combo_optomlar);
        // The server supplies three wholesalers. The first, Фарм Савдо, is selected by default and
        // has two goods.
        assertEquals(3, combo.getAdapter().getCount());
        assertEquals("Фарм Савдо", combo.getSelectedItem());
        assertEquals(List.of("Парацетамол 500мг", "Аспирин"), column(korzina, R.id.lv_good_info, R.id.txt_nomi));
        // The second list numbers the rows from 1 and stays in step with the goods list.
        assertEquals(List.of("1", "2"), column(korzina, R.id.lv_goods_name, R.id.tv_name));
        // The two goods carry different price levels, 100% and 50%.
        assertEquals(List.of("100% нарх", "50% нарх"), column(korzina, R.id.lv_good_info, R.id.txt_narx_turi));

        // Choosing the third wholesaler narrows both lists to its single good and restarts the
        // numbering at 1.
        combo.setSelection(2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("Анальгин"), column(korzina, R.id.lv_good_info, R.id.txt_nomi));
        assertEquals(List.of("Шифо Мед"), column(korzina, R.id.lv_good_info, R.id.txt_optom_nomi));
        assertEquals(List.of("1"), column(korzina, R.id.lv_goods_name, R.id.tv_name));

        View detail = korzina.findViewById(R.id.sv_good_detail), title = korzina.findViewById(R.id.sv_title);
        // Scrolling the detail columns sideways moves the title row by the same 150 px. The title
        // itself does not consume touch moves, so it can only follow.
        detail.scrollTo(150, 0);
        assertEquals(150, title.getScrollX());
        long now = SystemClock.uptimeMillis();
        assertFalse(title.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0)));

        // A reload that keeps the selected position still shows that wholesaler's rows.
        combo.setSelection(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Pausing and resuming runs the load again, which shows the progress circle until it
        // finishes.
        controller.pause().resume();
        waitFor(() -> korzina.findViewById(R.id.progress_circular).getVisibility() == View.GONE);
        // Every row's wholesaler name, collapsed to a set, must equal the one selected name.
        assertEquals(Set.of(combo.getSelectedItem()), new HashSet<>(column(korzina, R.id.lv_good_info, R.id.txt_optom_nomi)));
    }

    @Test
    public void aFailedLoadShowsTheConnectionNotice() throws Exception {
        // Every request gets status 500 with no body (length -1), so the load fails.
        serveWith(exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        assertTrue(open().get().findViewById(R.id.txt_internet).isShown());
    }

    /** Holds the button down for 120 ms and gives the quantity it leaves. */
    private static String hold(View button, EditText soni) {
        // The long click starts the repeated stepping and the ACTION_UP touch releases it. The 500
        // ms wait after release must leave the value unchanged, which shows the repeat stops on
        // release.
        button.performLongClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(120));
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        String held = soni.getText().toString();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(held, soni.getText().toString());
        return held;
    }

    @Test
    public void editChangesTheQuantityWithTheSumFollowingAndSavesIt() {
        Korzina_oyna korzina = open().get();
        // Opens the edit dialog for the second row, Аспирин.
        menu(korzina, 1, R.id.menu_ozgartir);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText soni = edit.findViewById(R.id.edt_soni);
        TextView summa = edit.findViewById(R.id.txt_summa);
        assertEquals("4", soni.getText().toString());
        // The sum is quantity times unit price: 4 × 21 300 = 85 200, shown with a space as the
        // thousands separator.
        assertEquals("85 200", summa.getText().toString());

        edit.findViewById(R.id.btn_plus_soni).performClick();
        assertEquals("5", soni.getText().toString());
        // One step up gives 5 × 21 300 = 106 500, and two steps down then leave 3.
        assertEquals("106 500", summa.getText().toString());
        edit.findViewById(R.id.btn_minus_soni).performClick();
        edit.findViewById(R.id.btn_minus_soni).performClick();
        assertEquals("3", soni.getText().toString());

        String held = hold(edit.findViewById(R.id.btn_plus_soni), soni);
        // Starting from 3, holding plus must step at least twice within 120 ms. The sum still
        // follows the held quantity after each hold.
        assertTrue(Integer.parseInt(held) >= 5);
        assertEquals(Decimal_formatter.getDecimalFormattedString(Integer.parseInt(held) * 21300 + ""), summa.getText().toString());
        held = hold(edit.findViewById(R.id.btn_minus_soni), soni);
        assertEquals(Decimal_formatter.getDecimalFormattedString(Integer.parseInt(held) * 21300 + ""), summa.getText().toString());

        // Saving closes the dialog and the first row keeps 10. A freshly opened basket shows the
        // same values, so the change outlives the activity.
        edit.findViewById(R.id.btn_saqlash).performClick();
        waitFor(() -> !edit.isShowing());
        assertEquals(List.of("10", held), column(korzina, R.id.lv_good_info, R.id.txt_soni));
        assertEquals(List.of("10", held), column(open().get(), R.id.lv_good_info, R.id.txt_soni));
    }

    @Test
    public void deleteRemovesTheRowAndRenumbers() {
        Korzina_oyna korzina = open().get();
        // Deletes the first row, Парацетамол, after the confirmation.
        menu(korzina, 0, R.id.menu_ochirish);
        ListView info = korzina.findViewById(R.id.lv_good_info);
        waitFor(() -> info.getAdapter().getCount() == 1);
        assertEquals(List.of("Аспирин"), column(korzina, R.id.lv_good_info, R.id.txt_nomi));
        // The remaining row is renumbered from 2 to 1.
        assertEquals(List.of("1"), column(korzina, R.id.lv_goods_name, R.id.tv_name));
        assertEquals(List.of("Аспирин"), column(open().get(), R.id.lv_good_info, R.id.txt_nomi));
    }

    @Test
    public void sendsTheBasketToTheChosenWholesalersAndReloads() {
        ActivityController<Korzina_oyna> controller = open();
        Korzina_oyna korzina = controller.get();
        // The upload button opens a chooser listing all three wholesalers.
        korzina.findViewById(R.id.btn_upload).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView list = choose.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) choose.findViewById(R.id.tvFilter)).setText("шифо");
        waitFor(() -> list.getAdapter().getCount() == 1);
        ((CheckBox) choose.findViewById(R.id.check_all)).setChecked(true);
        choose.findViewById(R.id.testbutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // A successful send recreates the activity, so the controller returns a new instance.
        waitFor(() -> controller.get() != korzina);

        Korzina_oyna reloaded = controller.get();
        waitFor(() -> reloaded.findViewById(R.id.progress_circular).getVisibility() == View.GONE);
        Spinner combo = reloaded.findViewById(R.id.combo_optomlar);
        // After the reload the basket is empty. The spinner may have no adapter at all, which is
        // counted as zero.
        assertEquals(0, combo.getAdapter() == null ? 0 : combo.getAdapter().getCount());
        assertEquals(0, ((ListView) reloaded.findViewById(R.id.lv_good_info)).getAdapter().getCount());
    }

    @Test
    public void sendingToNoWholesalerFails() {
        Korzina_oyna korzina = open().get();
        korzina.findViewById(R.id.btn_upload).performClick();
        // Sends with no wholesaler checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.testbutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        String failed = korzina.getString(R.string.malumot_yuklashda_hatolik);
        // The failure message appears and the basket list stays on screen.
        waitFor(() -> texts(korzina).contains(failed));
        assertTrue(korzina.findViewById(R.id.lv_good_info).isShown());
    }
}
