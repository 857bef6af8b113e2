/*
 * Runs a one-shot alpha animation that fades a view out or in. Both methods ignore a null view or
 * a negative duration, and setFillAfter keeps the final alpha after the animation ends. fadeOut
 * sets the view GONE as soon as the animation starts, while fadeIn makes it VISIBLE only when the
 * animation ends.
 */
package com.calvenor.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeAnimations {
    /***
     * 淡化
     * @param view   控件View
     * @param duration 时间单位：毫秒
     */
    public static void fadeOut(final View view, int duration){
        if (view == null || duration < 0){
            return ;
        }

        final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility changes at the start rather than the end, so the view leaves the
                // layout immediately.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(alphaAnimation);
    }

    /***
     * 渐显示
     * @param view 控件View
     * @param duration 时间单位：毫秒
     */
    public static void fadeIn(final View view, int duration){
        if (view == null || duration < 0){
            return ;
        }

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Unlike fadeOut, the visibility change here waits for onAnimationEnd.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(alphaAnimation);
    }
}
