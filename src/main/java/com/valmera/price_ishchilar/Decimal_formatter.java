/*
 * Reformats an EditText's numeric text after every change, grouping whole-number digits in threes
 * with spaces. The watcher detaches itself while it rewrites the text, because setText would
 * otherwise call it again, then reattaches and puts the cursor at the end. Some inputs are
 * corrected first: a leading dot becomes "0.", and a leading zero not followed by a dot clears the
 * field.
 */
package com.valmera.price_ishchilar;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.StringTokenizer;

public class Decimal_formatter implements TextWatcher {

    private EditText editText;

    public Decimal_formatter(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            editText.removeTextChangedListener(this);
            String lastStr = editText.getText().toString();
            if (lastStr != null && !lastStr.equals("")) {

                // For ".5" the field becomes "0."; the zero check that follows still tests the old
                // text, so it does not clear the new text.
                if (lastStr.startsWith("."))

                    editText.setText("0.");

                if (lastStr.startsWith("0") && !lastStr.startsWith("0."))

                    editText.setText("");

                // Old grouping spaces are stripped first, so "1 2345" is regrouped as "12 345" and
                // spaces do not pile up.
                lastStr = editText.getText().toString().replaceAll(" ", "");

                if (!lastStr.equals("")) {

                    editText.setText(getDecimalFormattedString(lastStr));

                }
                editText.setSelection(editText.getText().toString().length());

            }
            // Reattached on every path, including the catch below, so formatting continues after a
            // failure.
            editText.addTextChangedListener(this);
            editText.setSelection(editText.getText().toString().length());
        }catch (Exception e){
            e.printStackTrace();
            editText.addTextChangedListener(this);
        }
    }

    // Groups the integer part in threes separated by spaces, keeping the fractional part
    public static String getDecimalFormattedString(String value) {
        // Precondition: value must be non-empty, since charAt below would fail on "";
        // afterTextChanged checks this. "1234567.89" yields "1 234 567.89", and "1.2.3" yields
        // "1.2" because tokens after the second are dropped.
        StringTokenizer tokenizer = new StringTokenizer(value, ".");
        String intPart = value;
        String fraction = "";
        if (tokenizer.countTokens() > 1) {
            intPart = tokenizer.nextToken();
            fraction = tokenizer.nextToken();
        }
        String result = "";
        int groupSize = 0;
        int start = -1 + intPart.length();
        // A trailing dot gives only one token, so intPart still ends in '.'; it is kept in front,
        // e.g. "1234." gives "1 234.".
        if (intPart.charAt(intPart.length() - 1) == '.') {
            start--;
            result = ".";
        }
        for (int k = start; ; k--) {
            if (k < 0) {
                if (fraction.length() > 0)
                    result = result + '.' + fraction;
                return result;
            }
            if (groupSize == 3) {
                result = ' ' + result;
                groupSize = 0;
            }
            result = intPart.charAt(k) + result;
            groupSize++;
        }
    }

}
