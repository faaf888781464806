/*
 * Collects a new key entry's fields, checks that it has a name, asks for confirmation, and then
 * saves it through the application object with its text fields encrypted under the app's current
 * tag. Two generate buttons start ActivityGenerate for result with request code 2 and a column of
 * 0 or 1, and onActivityResult writes the returned password into the matching field. The palette
 * menu opens a category dialog labelled by getDisplayNames. The chosen index is kept in category,
 * recolors the toolbar and status bar through applyTheme, and becomes the saved item's color. A
 * successful save sets result code 1 before the screen closes.
 */
package com.dradador.xykey.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradador.xykey.R;
import com.dradador.xykey.activities.BaseActivity;
import com.dradador.xykey.dialog.CategoryDialog;
import com.dradador.xykey.dialogs.ConfirmDialog;
import com.dradador.xykey.model.KeyCategory;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.tools.AppNaxy;
import com.dradador.xykey.tools.CryptoUtils;
import com.dradador.xykey.tools.TransitionHelper;

import java.util.List;

public class ActivityKeyAdd extends BaseActivity {
    /**
     * Application object cast in onCreate. It supplies the database, the current tag used as the
     * encryption secret, and saveKey.
     */
    private AppNaxy app;
    /**
     * Read once in onCreate. The category dialog's labels and indexes come from this list, so a
     * dialog index only stays meaningful while the list is unchanged.
     */
    private List<KeyCategory> categories;
    /**
     * Index into categories, which is also the index shown in the category dialog. It is stored on
     * the item as it stands.
     */
    private int category = 0;
    /**
     * Trimmed snapshots of the six fields, taken on each action tap. On confirm with a tag
     * present, the non-empty ones are replaced in place by their ciphertext before they are put on
     * the item.
     */
    private String name,
            account,
            password,
            password2,
            url,
            note;
    private EditText nameEdit, accountEdit, passwordEdit, password2Edit, urlEdit, noteEdit;
    /**
     * One button per password field. They differ only in the column extra they send.
     */
    private AppCompatButton generateButton, generateButton2;
    private Toolbar toolbar;
    /**
     * Kept as a field so the positive listener can read the dialog's selected index after it was
     * built.
     */
    private CategoryDialog categoryDialog;
    /**
     * Label of the action button container, set to the add text in onCreate.
     */
    private TextView actionText;
    private RelativeLayout actionLayout;

    /**
     * Only the name is required. flag lets further checks set their own errors before the result
     * is returned. Whitespace-only input fails too, since name was trimmed before this runs.
     */
    private boolean checkInput(){
        boolean flag = true;

        if (name.length() == 0){
            nameEdit.setError(getString(R.string.err_key_name_none));
            flag = false;
        }

        return flag;
    }

    /**
     * Looks up the color string stored for the given category index. It sets the toolbar to the
     * 500 shade and, on API 21 and above where Window.setStatusBarColor exists, the status bar to
     * the matching 700 shade. A string not listed leaves both colors as they were. The parameter
     * shadows the field of the same name.
     */
    public void applyTheme(int category){
        switch (app.getDatabase().getCategoryColor(category)){
            case "green":
                toolbar.setBackgroundColor(getResources().getColor(R.color.pure_green_500));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getWindow().setStatusBarColor(getResources().getColor(R.color.pure_green_700));
                break;
            case "blue":
                toolbar.setBackgroundColor(getResources().getColor(R.color.pure_blue_500));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getWindow().setStatusBarColor(getResources().getColor(R.color.pure_blue_700));
                break;
            case "purple":
                toolbar.setBackgroundColor(getResources().getColor(R.color.pure_purple_500));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getWindow().setStatusBarColor(getResources().getColor(R.color.pure_purple_700));
                break;
            case "red":
                toolbar.setBackgroundColor(getResources().getColor(R.color.pure_red_500));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getWindow().setStatusBarColor(getResources().getColor(R.color.pure_red_700));
                break;
            case "cyan":
                toolbar.setBackgroundColor(getResources().getColor(R.color.pure_cyan_500));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getWindow().setStatusBarColor(getResources().getColor(R.color.pure_cyan_700));
                break;
            case "yellow":
                toolbar.setBackgroundColor(getResources().getColor(R.color.pure_yellow_500));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getWindow().setStatusBarColor(getResources().getColor(R.color.pure_yellow_700));
                break;
            case "brown":
                toolbar.setBackgroundColor(getResources().getColor(R.color.pure_brown_500));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getWindow().setStatusBarColor(getResources().getColor(R.color.pure_brown_700));
                break;
            case "blue_gray":
                toolbar.setBackgroundColor(getResources().getColor(R.color.pure_blue_gray_500));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getWindow().setStatusBarColor(getResources().getColor(R.color.pure_blue_gray_700));
                break;
            case "pink":
                toolbar.setBackgroundColor(getResources().getColor(R.color.pure_pink_500));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getWindow().setStatusBarColor(getResources().getColor(R.color.pure_pink_700));
                break;
            case "teal":
                toolbar.setBackgroundColor(getResources().getColor(R.color.pure_teal_500));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getWindow().setStatusBarColor(getResources().getColor(R.color.pure_teal_700));
                break;
            case "black":
                toolbar.setBackgroundColor(getResources().getColor(R.color.pure_black_500));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getWindow().setStatusBarColor(getResources().getColor(R.color.pure_black_700));
                break;
            case "indigo":
                toolbar.setBackgroundColor(getResources().getColor(R.color.pure_indigo_500));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getWindow().setStatusBarColor(getResources().getColor(R.color.pure_indigo_700));
                break;
        }
    }

    /**
     * Returns one label per category in list order, so a dialog index maps straight back to
     * categories. A category with an empty name is shown by its id.
     */
    public String[] getDisplayNames(){
        String[] s = new String[categories.size()];

        for (int i = 0; i < categories.size(); i++){
            // Example: a category with name "" and id 3 is labelled "3" without any decryption
            // attempt.
            if (categories.get(i).getName().equals("")){
                s[i] = categories.get(i).getId() + "";
            } else {
                // Without a current tag, the stored text is shown as it is.
                s[i] = categories.get(i).getName();
                // stored names are encrypted; fall back to the id if decryption fails
                if (app.getCurrentTag().length() > 0){
                    try {
                        s[i] = CryptoUtils.decrypt(app.getCurrentTag(), s[i]);
                    } catch (Exception e){
                        e.printStackTrace();
                        s[i] = categories.get(i).getId() + "";
                    }
                }
            }
        }

        return s;
    }

    /**
     * Called when a started screen returns. data is read only after the request and result codes
     * below match.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 marks the generator launches below, and 1 is the code ActivityGenerate
        // sets on Use. Leaving the generator with Back sets no result, so neither field changes.
        if (requestCode == 2 && resultCode == 1){
            String gen = data.getStringExtra("password");
            int column = data.getIntExtra("column", 0);

            // The column sent when the generator was started comes back unchanged: 0 fills the
            // first password field, and any other value fills the second.
            if (column == 0) {
                passwordEdit.setText(gen);
            } else {
                password2Edit.setText(gen);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Played after super, which finishes the screen.
        TransitionHelper.applyTransition(this, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_key_edit);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            this.setTitle(this.getText(R.string.activity_title_key_add));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        nameEdit = findViewById(R.id.edt_keyName);
        accountEdit = findViewById(R.id.edt_keyAccount);
        passwordEdit = findViewById(R.id.edt_keyPassword);
        password2Edit = findViewById(R.id.edt_keyPassword2);
        urlEdit = findViewById(R.id.edt_keyURL);
        noteEdit = findViewById(R.id.edt_keyNote);
        generateButton = findViewById(R.id.btn_generatePassword);
        generateButton2 = findViewById(R.id.btn_generatePassword2);
        actionLayout = findViewById(R.id.rlyt_btnAction);
        actionText = findViewById(R.id.tv_action);

        // Must be fetched before categories are read and before any click handler uses app.
        app = (AppNaxy) getApplication();
        categories = app.getDatabase().getCategories();

        actionText.setText(R.string.button_add);

        actionLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fields are read and trimmed on every tap, so edits made after a
                        // cancelled dialog are picked up the next time.
                        name = nameEdit.getText().toString().trim();
                        account = accountEdit.getText().toString().trim();
                        password = passwordEdit.getText().toString().trim();
                        password2 = password2Edit.getText().toString().trim();
                        url = urlEdit.getText().toString().trim();
                        note = noteEdit.getText().toString().trim();

                        if (checkInput()) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                            // Nothing is saved until the dialog's positive button is pressed. The
                            // negative button only dismisses it, leaving the typed text in place.
                            ConfirmDialog dialog = ConfirmDialog.builder(ActivityKeyAdd.this)
                                    .setStyle(R.style.DialogCard)
                                    .setTitle(R.string.dialog_title_key_add)
                                    .setWindowAnimation(R.style.WindowAnimationDropThrough)
                                    .setContent(R.string.dialog_content_key_add)
                                    .setPositiveText(R.string.button_add)
                                    .setPositiveColor(R.color.pure_blue_500)
                                    .setNegativeText(R.string.button_cancel)
                                    .setNegativeListener(
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }
                                    )
                                    .setPositiveListener(
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // item is only filled and saved when the app has a
                                                    // current tag. Without one, the positive button just
                                                    // closes the screen without saving or setting a
                                                    // result.
                                                    KeyEntry item = new KeyEntry();
                                                    if (app.hasCurrentTag()) {
                                                        // The same tag is the secret for every field on this
                                                        // item, and getDisplayNames uses it to decrypt
                                                        // category names.
                                                        String secret = app.getCurrentTag();
                                                        // encrypt every non-empty field before saving
                                                        try {
                                                            // name needs no length check here because checkInput
                                                            // already rejected an empty one. Blank optional
                                                            // fields stay as empty strings instead of being
                                                            // encrypted.
                                                            name = CryptoUtils.encrypt(secret, name);
                                                            if (account.length() > 0){
                                                                account = CryptoUtils.encrypt(secret, account);
                                                            }
                                                            if (password.length() > 0){
                                                                password = CryptoUtils.encrypt(secret, password);
                                                            }
                                                            if (password2.length() > 0){
                                                                password2 = CryptoUtils.encrypt(secret, password2);
                                                            }
                                                            if (url.length() > 0) {
                                                                url = CryptoUtils.encrypt(secret, url);
                                                            }
                                                            if (note.length() > 0) {
                                                                note = CryptoUtils.encrypt(secret, note);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        item.setName(name);
                                                        item.setAccount(account);
                                                        item.setPassword(password);
                                                        item.setPassword2(password2);
                                                        item.setUrl(url);
                                                        item.setNote(note);
                                                        // The color field holds the category index from the
                                                        // dialog, not the color string that applyTheme looks
                                                        // up. category is still 0 if the palette was never
                                                        // used.
                                                        item.setColor(category);
                                                        // Every new entry is saved with status 1.
                                                        item.setStatus(1);

                                                        app.saveKey(item);

                                                        Intent intent = new Intent();
                                                        // An empty Intent. Result code 1 by itself tells the
                                                        // opener that an entry was saved.
                                                        setResult(1, intent);

                                                        // onBackPressed finishes the screen and plays
                                                        // transition 1, so the saved path and Back animate
                                                        // the same way.
                                                        onBackPressed();
                                                        dialog.dismiss();
                                                    } else {
                                                        onBackPressed();
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }
                                    )
                                    .build();

                            dialog.show();
                        }
                    }
                }
        );

        generateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityKeyAdd.this, ActivityGenerate.class);
                        // Column 0 asks for the first password field, and onActivityResult reads
                        // it back from the returned data.
                        intent.putExtra("column", 0);
                        // Request code 2 is the one onActivityResult filters on.
                        startActivityForResult(intent, 2);
                        // Played after the generator is started.
                        TransitionHelper.applyTransition(ActivityKeyAdd.this, 8);
                    }
                }
        );

        generateButton2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityKeyAdd.this, ActivityGenerate.class);
                        intent.putExtra("column", 1);
                        // Same request code 2 as the first button. Only the column of 1 tells the
                        // two results apart.
                        startActivityForResult(intent, 2);
                        TransitionHelper.applyTransition(ActivityKeyAdd.this, 8);
                    }
                }
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu that holds the palette action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_key_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean flag = false;

        switch (item.getItemId()){
            // Up goes through onBackPressed, so it closes the screen with transition 1 just as
            // Back does.
            case android.R.id.home:
                onBackPressed();
                flag = true;
                break;
            case R.id.action_palette:
                // The keyboard is hidden before the category dialog opens, using the focused
                // view's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                categoryDialog = CategoryDialog.builder(ActivityKeyAdd.this)
                        .setStyle(R.style.DialogCard)
                        .setTitle(R.string.dialog_title_key_category)
                        .setWindowAnimation(R.style.WindowAnimationDropThrough)
                        .setSelectedIndex(category)
                        .setItems(getDisplayNames())
                        .setPositiveText(R.string.button_ok)
                        .setPositiveColor(R.color.pure_blue_500)
                        .setNegativeText(R.string.button_cancel)
                        .setNegativeListener(
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .setPositiveListener(
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The dialog index is used directly as the category index,
                                        // which getDisplayNames keeps aligned with categories.
                                        // Cancel leaves both category and the theme unchanged.
                                        category = categoryDialog.getSelectedIndex();
                                        applyTheme(category);
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .build();

                categoryDialog.show();

                // Returning true marks the palette item as handled, so it is not passed to super.
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }
}
