/*
 * Chooses the enter and exit animation pair handed to overridePendingTransition(): the first of
 * each pair animates the screen coming in, the second the screen going out. Indexes 0 and 1, 2 and
 * 3, and 8 and 9 pair an opening with its reverse; any other index, 4 to 7 included, leaves the
 * system's default transition.
 */
package com.dradador.xykey.tools;

import android.app.Activity;

import com.dradador.xykey.R;

/** The one table of screen transitions, by index; it is applied right after a screen starts or finishes. */
public class TransitionHelper {

    public static void applyTransition(Activity activity, int index) {
        switch (index) {
            case 0: // a form rises from below
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
                break;
            case 1: // the form sinks back
                activity.overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
                break;
            case 2: // forward
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 3: // back
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case 8: // a screen fades in over this one
                activity.overridePendingTransition(android.R.anim.fade_in, R.anim.hold);
                break;
            case 9: // and fades out again
                activity.overridePendingTransition(R.anim.hold, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
