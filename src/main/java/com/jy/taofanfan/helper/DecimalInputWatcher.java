/*
 * Each time the text changes, a chain of checks rewrites it through setText and moves the cursor
 * to the end of the rewritten text; later checks see the text as rewritten by earlier ones.
 */
package com.jy.taofanfan.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// Keeps an amount input to at most two decimals and without leading zeros.
public class DecimalInputWatcher implements TextWatcher{

    private int maxDecimals;
    private EditText editText;

    public DecimalInputWatcher(EditText editText) {
        maxDecimals = 2;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.toString().contains(".")) {
            // Counts the characters after the point: for "12.345" the point is at index 2, so 6 -
            // 1 - 2 = 3 decimals, more than two, and the text is cut to "12.34".
            if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > maxDecimals) {
                charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + maxDecimals + 1);
                editText.setText(charSequence);
                editText.setSelection(charSequence.length());
            }
        }
        // A lone "." becomes "0." with the cursor placed after the point.
        if (charSequence.toString().trim().substring(0).equals(".")) {
            charSequence = "0" + charSequence;
            editText.setText(charSequence);
            editText.setSelection(2);
        }

        // A leading zero followed by anything but a point keeps only the zero: typing "05" leaves
        // "0", and the return skips the last check.
        if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
            if (!charSequence.toString().substring(1, 2).equals(".")) {
                editText.setText(charSequence.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
        // Entering "0.00" is turned back into "0." with the cursor after the point.
        if (charSequence.toString().startsWith("0.00")){
            editText.setText("0.");
            editText.setSelection(2);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
