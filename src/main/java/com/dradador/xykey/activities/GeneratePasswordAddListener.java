/*
 * Starts ActivityGenerate for a result under request code 2, with the extra column set to 0, then
 * applies transition 8.
 */
package com.dradador.xykey.activities;

import android.content.Intent;
import android.view.View;

import com.dradador.xykey.activity.ActivityGenerate;
import com.dradador.xykey.tools.TransitionHelper;

/** The add form's generate button opens the generator, whose password comes back to the form. */
class GeneratePasswordAddListener implements View.OnClickListener {
    private final ActivityKeyAdd form;

    GeneratePasswordAddListener(ActivityKeyAdd form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // Starting for a result is what lets the generated password come back to this add form.
        form.startActivityForResult(new Intent(form, ActivityGenerate.class).putExtra("column", 0), 2);
        TransitionHelper.applyTransition(form, 8);
    }
}
