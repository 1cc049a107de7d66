/*
 * Maps animation progress t to 1 − e^(−t/amplitude)·cos(frequency·t): it returns 0 at t = 0, then
 * overshoots and oscillates around 1 with shrinking swings.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
