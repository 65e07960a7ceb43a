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

                if (lastStr.startsWith("."))

                    editText.setText("0.");

                if (lastStr.startsWith("0") && !lastStr.startsWith("0."))

                    editText.setText("");

                lastStr = editText.getText().toString().replaceAll(" ", "");

                if (!lastStr.equals("")) {

                    String str = getDecimalFormattedString(lastStr);
                    editText.setText(str);

                }
                editText.setSelection(editText.getText().toString().length());

            }
            editText.addTextChangedListener(this);
            editText.setSelection(editText.getText().toString().length());
        }catch (Exception e){
            e.printStackTrace();
            editText.addTextChangedListener(this);
        }
    }

    // Groups the integer part in threes separated by spaces, keeping the fractional part
    public static String getDecimalFormattedString(String value) {
        StringTokenizer lst = new StringTokenizer(value, ".");
        String str1 = value;
        String str2 = "";
        if (lst.countTokens() > 1) {
            str1 = lst.nextToken();
            str2 = lst.nextToken();
        }
        String str3 = "";
        int i = 0;
        int j = -1 + str1.length();
        if (str1.charAt(str1.length() - 1) == '.') {
            j--;
            str3 = ".";
        }
        for (int k = j; ; k--) {
            if (k < 0) {
                if (str2.length() > 0)
                    str3 = str3 + '.' + str2;
                return str3;
            }
            if (i == 3) {
                str3 = ' ' + str3;
                i = 0;
            }
            str3 = str1.charAt(k) + str3;
            i++;
        }
    }

}
