/*
 * Collects settings through chained calls, turns them into an AlertDialog in build(), and only in
 * show() attaches button colours and click handling, so build() must come first. Subclasses fill
 * the body by setting message or items or by overriding addBody(), and may veto the positive
 * button by overriding accept(). The single-choice list writes each tap into selectedIndex, which
 * a positive listener reads back through getSelectedIndex().
 */
package com.dradador.xykey.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dradador.xykey.R;

/**
 * The base of the card dialogs: an AlertDialog in the given theme and window animation, with a
 * title, a body and coloured buttons. Every setter returns the dialog itself, under the names of
 * each of the three builder styles, so each chain ends in build() and then show(). A button's
 * listener closes the dialog itself; a button without one just closes it.
 */
public abstract class CardDialog<T extends CardDialog<T>> {
    /** The toolbar colours of colorIndex 0 to 7, which are also the first eight categories. */
    private static final int[] PALETTE = {R.color.pure_green_500, R.color.pure_blue_500, R.color.pure_purple_500,
            R.color.pure_red_500, R.color.pure_cyan_500, R.color.pure_yellow_500, R.color.pure_brown_500,
            R.color.pure_blue_gray_500};

    protected final Context context;
    /**
     * Null until build(); show() without build() throws NullPointerException.
     */
    protected AlertDialog dialog;
    /**
     * Null means no list; CharSequence lets palette() supply coloured names.
     */
    protected CharSequence[] items;
    /**
     * -1 marks no item, the value setSingleChoiceItems treats as nothing checked.
     */
    protected int selectedIndex = -1;
    /**
     * A string resource id; 0 means no message.
     */
    protected int message;
    /**
     * Resource ids for texts and colours; a colour of 0 keeps the button's own colour, and a
     * neutralText of 0 adds no neutral button.
     */
    private int theme, title, animation, positiveText, positiveColor, negativeText, neutralText, neutralColor;
    private DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;

    protected CardDialog(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        // The unchecked cast holds as long as each subclass names itself as T, as every subclass
        // here does.
        return (T) this;
    }

    public T theme(int theme) { this.theme = theme; return self(); }
    public T title(int title) { this.title = title; return self(); }
    public T windowAnimation(int animation) { this.animation = animation; return self(); }
    public T positiveText(int text) { positiveText = text; return self(); }
    public T positiveColor(int color) { positiveColor = color; return self(); }
    public T negativeText(int text) { negativeText = text; return self(); }
    public T onPositive(DialogInterface.OnClickListener listener) { positiveListener = listener; return self(); }
    public T onNegative(DialogInterface.OnClickListener listener) { negativeListener = listener; return self(); }

    /**
     * Aliases of the methods above: each writes the same field, so whichever is called last wins.
     */
    public T setStyle(int theme) { return theme(theme); }
    public T setTheme(int theme) { return theme(theme); }
    public T setTitle(int title) { return title(title); }
    public T setWindowAnimation(int animation) { return windowAnimation(animation); }
    public T setAnimation(int animation) { return windowAnimation(animation); }
    public T setPositiveText(int text) { return positiveText(text); }
    public T setPositiveColor(int color) { return positiveColor(color); }
    public T setNegativeText(int text) { return negativeText(text); }
    public T setPositiveListener(DialogInterface.OnClickListener listener) { return onPositive(listener); }
    public T setNegativeListener(DialogInterface.OnClickListener listener) { return onNegative(listener); }
    public T setNeutralText(int text) { neutralText = text; return self(); }
    public T setNeutralColor(int color) { neutralColor = color; return self(); }
    /**
     * Protected, so only a subclass decides whether its neutral button gets a listener, as
     * FilterDialog does for Reset.
     */
    protected T onNeutral(DialogInterface.OnClickListener listener) { neutralListener = listener; return self(); }

    /** The item marked in a single-choice list. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The eight palette colours by name, each written in its colour. */
    protected CharSequence[] palette() {
        // Needs arr_palette to hold at least eight names, or the loop throws
        // ArrayIndexOutOfBoundsException; each name is coloured across its whole length.
        String[] names = context.getResources().getStringArray(R.array.arr_palette);
        CharSequence[] colored = new CharSequence[PALETTE.length];
        for (int i = 0; i < PALETTE.length; i++) {
            SpannableString name = new SpannableString(names[i]);
            name.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, PALETTE[i])), 0,
                    name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            colored[i] = name;
        }
        return colored;
    }

    /** Puts the body under the title: the message, or the single-choice list of items. */
    protected void addBody(AlertDialog.Builder builder) {
        // message and items are checked independently, so a subclass can set both.
        if (message != 0) {
            builder.setMessage(message);
        }
        if (items != null) {
            builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only records the tap; the dialog stays open until a button is pressed.
                    selectedIndex = which;
                }
            });
        }
    }

    /** Whether a click on the positive button goes on to its listener. */
    protected boolean accept() {
        // Called only for the positive button, just before its listener; returning false keeps the
        // dialog open with nothing else done.
        return true;
    }

    public T build() {
        // A theme of 0 lets AlertDialog.Builder use the context's default alert dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme).setTitle(title);
        addBody(builder);
        // The buttons get null listeners here because show() replaces their click handling, so
        // closing is left entirely to wire().
        builder.setPositiveButton(positiveText, null).setNegativeButton(negativeText, null);
        if (neutralText != 0) {
            builder.setNeutralButton(neutralText, null);
        }
        dialog = builder.create();
        dialog.getWindow().setWindowAnimations(animation);
        return self();
    }

    public void show() {
        // The dialog is shown first so that its buttons exist when wire() looks them up.
        dialog.show();
        wire(DialogInterface.BUTTON_POSITIVE, positiveColor, positiveListener);
        // The negative button always keeps its default colour.
        wire(DialogInterface.BUTTON_NEGATIVE, 0, negativeListener);
        wire(DialogInterface.BUTTON_NEUTRAL, neutralColor, neutralListener);
    }

    private void wire(final int which, int color, final DialogInterface.OnClickListener listener) {
        // The colour is a resource id, resolved against the context here.
        if (color != 0) {
            dialog.getButton(which).setTextColor(ContextCompat.getColor(context, color));
        }
        // Replacing the button's own click listener removes AlertDialog's automatic dismiss, which
        // is what lets accept() keep the dialog open; in turn, a given listener must dismiss the
        // dialog itself or it stays on screen.
        dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: in PasswordDialog with an empty field, accept() returns false, so
                // neither the listener nor dismiss() runs; negative and neutral clicks skip
                // accept() altogether.
                if (which != DialogInterface.BUTTON_POSITIVE || accept()) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            }
        });
    }
}
