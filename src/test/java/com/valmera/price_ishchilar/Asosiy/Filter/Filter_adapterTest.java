/*
 * Traces Filter_adapter through checked-first ordering, contains-matching that ignores case, and
 * toggling by tap. Gamma starts out checked, and the taps end with only Alfa checked.
 */
package com.valmera.price_ishchilar.Asosiy.Filter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.valmera.price_ishchilar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Filter_adapterTest {

    private static String names(Filter_adapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(names.length() == 0 ? "" : ",").append(adapter.getItem(i));
        }
        return names.toString();
    }

    @Test
    public void filtersByContainedTextIgnoringCaseWithCheckedRowsOnTop() {
        StringWithTag alfa = new StringWithTag("Alfa Farm", "1"), beta = new StringWithTag("Beta Med", "2"),
                gamma = new StringWithTag("Gamma FARM", "3");
        Filter_adapter adapter = new Filter_adapter(RuntimeEnvironment.getApplication(), R.layout.multicheckitem,
                new ArrayList<>(Arrays.asList(alfa, beta, gamma)), new ArrayList<>(Arrays.asList(gamma)));
        adapter.setSelectedOnTop(true);
        adapter.setMatchMode(2);
        // Gamma is checked, so it leads, and the other two keep their order.
        assertEquals("Gamma FARM,Alfa Farm,Beta Med", names(adapter));

        // Lowercased, "farm" appears in "alfa farm" and "gamma farm" but not in "beta med".
        adapter.getFilter().filter("fArM");
        // The filter's result is published on the main looper, which must be run before the rows
        // are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Gamma FARM,Alfa Farm", names(adapter));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Row 1 is Alfa, which this tap checks; row 0 is Gamma, which the next tap unchecks. Taps
        // do not reorder, so Alfa stays at position 1.
        adapter.getView(1, null, parent).performClick();
        adapter.getView(0, null, parent).performClick();
        assertTrue(((CheckBox) adapter.getView(1, null, parent).findViewById(R.id.check)).isChecked());
        assertEquals(Arrays.asList(alfa), adapter.getSelected());
        // The map value is the name, keyed by the tag "1".
        assertEquals("Alfa Farm", adapter.hashSelected.get("1"));
    }
}
