/*
 * Runs a countdown on a button. start stores the button, labels and colour strings, then starts an
 * Android CountDownTimer. Each tick shows the remaining whole seconds and disables the button.
 * onFinish restores the normal label and colour and enables the button again. reset cancels a
 * running countdown and applies the same finished state at once; before any start it finds nothing
 * to change.
 */
package com.calvenor.function.login.countdown;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时
 *
 */
public class VerifyCodeTimer {
    /**
     * Replaced on every start and set to null by reset, which is how reset tells whether a
     * countdown exists.
     */
    private CountDownTimer timer;
    private Button button;
    private String normalText;
    private String suffix;
    private String tickColor;
    private String finishColor;

    public void start(Button b, long millisInFuture, String suffix, String normalText,
                      String tickColor, String finishColor) {
        // Ticks once per second, matching the whole seconds shown on the button.
        this.start(b, millisInFuture, 1000, suffix, normalText, tickColor, finishColor);
    }

    public void start(Button b, long millisInFuture, long countDownInterval, String suffix, String normalText,
                      String tickColor, String finishColor) {
        this.button = b;
        this.normalText = normalText;
        this.suffix = suffix;
        this.tickColor = tickColor;
        this.finishColor = finishColor;
        this.timer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if (VerifyCodeTimer.this.button != null) {
                    // Integer division truncates the remaining time, e.g. 59600 ms shows 59
                    // followed by suffix.
                    VerifyCodeTimer.this.button.setText("验证码 " + millisUntilFinished / 1000L + VerifyCodeTimer.this.suffix);
                    VerifyCodeTimer.this.button.setEnabled(false);
                    // Color.parseColor throws IllegalArgumentException for a colour string it
                    // cannot parse, and it runs on every tick.
                    VerifyCodeTimer.this.button.setTextColor(Color.parseColor(tickColor));
                }

            }

            public void onFinish() {
                if (VerifyCodeTimer.this.button != null) {
                    VerifyCodeTimer.this.button.setText(VerifyCodeTimer.this.normalText);
                    VerifyCodeTimer.this.button.setEnabled(true);
                    VerifyCodeTimer.this.button.setTextColor(Color.parseColor(finishColor));
                }

            }
        };
        this.timer.start();
    }

    public void reset() {
        if (timer != null) {
            // Cancelling first stops pending ticks from overwriting the restored label below.
            timer.cancel();
            timer = null;
        }
        if (button != null) {
            button.setText(normalText);
            button.setEnabled(true);
            button.setTextColor(Color.parseColor(finishColor));
        }
    }
}
