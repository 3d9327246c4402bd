/*
 * Maps animation progress to a sine wave of period factor, damped by 2^(-10·input), so output
 * starts at 0 and settles near 1.
 */
package com.velsalin.camera.widget;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {

    private float factor;

    public SpringInterpolator(float factor) {
        this.factor = factor;
    }

    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
