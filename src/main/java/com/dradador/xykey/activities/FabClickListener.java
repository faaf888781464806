/*
 * Opens the add screen for a result, under request code 1 and with transition 0, when the app has
 * a current tag, and otherwise shows the must-have-a-password toast.
 */
package com.dradador.xykey.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradador.xykey.R;
import com.dradador.xykey.tools.TransitionHelper;

/** The key list's button does what the toolbar's Add does: it needs a master password. */
class FabClickListener implements View.OnClickListener {
    private final ActivityMain main;

    FabClickListener(ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        if (main.app.hasCurrentTag()) {
            // AddFabClickListener sets result 1 after a save, and that result comes back here
            // under request code 1.
            main.startActivityForResult(new Intent(main, ActivityKeyAdd.class), 1);
            TransitionHelper.applyTransition(main, 0);
        } else {
            Toast.makeText(main.getApplicationContext(), main.getString(R.string.err_master_password_must), Toast.LENGTH_SHORT).show();
        }
    }
}
