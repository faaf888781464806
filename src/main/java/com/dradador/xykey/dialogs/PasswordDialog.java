/*
 * Replaces the base body with one EditText created at build() time, and overrides accept() so that
 * the positive button does nothing but mark the field while it is empty.
 */
package com.dradador.xykey.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

/** A dialog with one masked password field; the positive button refuses an empty one. */
public class PasswordDialog extends CardDialog<PasswordDialog> {
    private int hint, emptyError;
    /**
     * Null until build() runs addBody(); getPassword() and accept() need it set.
     */
    private EditText field;

    private PasswordDialog(Context context) {
        super(context);
    }

    public static PasswordDialog builder(Context context) {
        return new PasswordDialog(context);
    }

    public PasswordDialog hint(int hint) {
        this.hint = hint;
        return this;
    }

    public PasswordDialog emptyError(int emptyError) {
        this.emptyError = emptyError;
        return this;
    }

    public String getPassword() {
        return field.getText().toString();
    }

    @Override
    protected void addBody(AlertDialog.Builder builder) {
        // Built with the builder's context so it takes the dialog's theme; any message or items
        // set on the base are ignored, because this override does not call super.
        field = new EditText(builder.getContext());
        field.setId(android.R.id.edit);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(field);
    }

    @Override
    protected boolean accept() {
        // Only an empty field is refused, so a password of spaces passes; the error text shows on
        // the field and the dialog stays open.
        if (getPassword().length() == 0) {
            field.setError(context.getString(emptyError));
            return false;
        }
        return true;
    }
}
