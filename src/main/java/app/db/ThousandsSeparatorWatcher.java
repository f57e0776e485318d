package app.db;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class ThousandsSeparatorWatcher implements TextWatcher {
    public final EditText editText;
    public String lastFormatted;

    public ThousandsSeparatorWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not used - required by the TextWatcher interface.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not used - required by the TextWatcher interface.
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (str.length() < 0) {
            editText.setText("");
            editText.setSelection(0);
            return;
        }
        if (str.equals("")) {
            return;
        }
        String userInput = "" + s.toString().replace("", "").replaceAll("[,]", "");

        if (!userInput.equals(lastFormatted) && !userInput.isEmpty()) {
            // remember the last handled input
            lastFormatted = userInput;
            String replacedResult;
            // keep at most ten decimal places, rounding down
            if (userInput.contains(".")) {
                if (!userInput.equals(".")) {
                    BigDecimal bAmount = new BigDecimal(userInput);
                    int floatingPoint = userInput.length() - userInput.indexOf(".") - 1;
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < floatingPoint; i++) {
                        if (i < 10) {
                            stringBuilder.append("0");
                        }
                    }
                    String prefDecimal = "#,###." + stringBuilder.toString();
                    DecimalFormat format = new DecimalFormat(prefDecimal, new DecimalFormatSymbols(Locale.US));
                    format.setRoundingMode(RoundingMode.DOWN);
                    replacedResult = String.valueOf(format.format(bAmount));
                } else {
                    replacedResult = ".";
                }

            } else {
                BigDecimal result = new BigDecimal(userInput);
                DecimalFormat formatter = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.US));
                replacedResult = String.valueOf(formatter.format(result));
            }

            //removing own listener for preventing further disturbance in logic.
            editText.removeTextChangedListener(this);
            editText.setText(replacedResult);

            //checking if text length exceeds limit to setSelection. setSelection should only be called when length is less than or equal to editText length or it may crash
            if (editText.getText().length() <= 100) {
                editText.setSelection(editText.getText().length());
            } else {
                editText.setSelection(100);
            }
            //adding our listener
            editText.addTextChangedListener(this);
        }
    }
}
