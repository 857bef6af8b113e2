/*
 * Attaches a TextWatcher to an EditText that caps the integer part at nine digits and the fraction
 * at two digits. It also keeps only the 0 when a leading zero is followed by anything but a
 * decimal point, and prefixes a leading '.' with '0'. The first three rules run in onTextChanged
 * and call setText, which fires the watcher again on the trimmed text; the zero prefix runs in
 * afterTextChanged.
 */
package com.calvenor.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalInputHelper {

    /***
     * 小数点只能输入2位
     * @param edt 控件
     */
    public static void limitDecimalInput(final EditText edt){

        edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    if (s.toString().indexOf(".") > 9) {
                        // Keeps the first nine integer digits and the whole fractional part, so
                        // 1234567890.5 becomes 123456789.5.
                        s = s.toString().subSequence(0, 9)//限制整数位为9位
                                + s.toString().substring(s.toString().indexOf("."));

                        edt.setText(s);
                        edt.setSelection(9);
                    }
                }else{
                    if (s.toString().length()>9) {
                        s = s.toString().subSequence(0, 9);
                        edt.setText(s);
                        edt.setSelection(9);
                    }
                }


                //小数点只能输入2位
                if (s.toString().contains(".")) {
                    // Counts the characters after the point. For 1.234 the point is at index 1 and
                    // 5-1-1 = 3 > 2, so the text is cut at index 1+3 and becomes 1.23.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        edt.setText(s);
                        edt.setSelection(s.length());
                    }
                }


                //01 开头
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // For 05 the second character is not a point, so only the 0 stays; 0.5 is left
                    // unchanged.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edt.setText(s.subSequence(0, 1));
                        edt.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //以小数点开头时自动补零
                if (!edt.getText().toString().trim().equals(
                        "")
                        && edt.getText().toString().trim().substring(0,1).equals(".")) {
                    edt.setText("0"+ edt.getText().toString().trim());
                    edt.setSelection(1);
                }
            }

        });
    }


}
