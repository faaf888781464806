/*
 * When run, clears the static ActivityMain.quitWarned flag, so the next Back counts as a first one
 * again.
 */
package com.dradador.xykey.activities;

import java.util.TimerTask;

/** Ends the two-second window after the first Back on the key list. */
class ExitTimerTask extends TimerTask {

    ExitTimerTask(ActivityMain main) {
    }

    @Override
    public void run() {
        ActivityMain.quitWarned = false;
    }
}
