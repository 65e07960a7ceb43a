/*
 * Checks that Decimal_formatter puts a space between groups of three digits in the whole part and
 * leaves the part after the point as given.
 */
package com.valmera.price_ishchilar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecimalFormatterTest {

    @Test
    public void groupsTheWholePartInThreesAndKeepsTheFraction() {
        assertEquals("1 234 567", Decimal_formatter.getDecimalFormattedString("1234567"));
        assertEquals("37 500.75", Decimal_formatter.getDecimalFormattedString("37500.75"));
        assertEquals("500", Decimal_formatter.getDecimalFormattedString("500"));
        // A trailing point with no digits after it is kept.
        assertEquals("1 000.", Decimal_formatter.getDecimalFormattedString("1000."));
    }
}
