/*
 * Edits one stored key. onCreate loads the entry whose id arrives in the "keyID" extra, decrypts
 * its fields with the application's current tag when one is set, and fills the form, toolbar color
 * included. Saving, palette choice, deletion and re-encryption are handled by listener objects
 * built with this activity. If decryption fails, the form shows the stored text and decrypted
 * stays false.
 */
package com.dradador.xykey.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dradador.xykey.R;
import com.dradador.xykey.dialogs.CardDialogBuilder;
import com.dradador.xykey.dialogs.ConfirmDialog;
import com.dradador.xykey.dialogs.DeleteDialogBuilder;
import com.dradador.xykey.dialogs.PasswordDialog;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.tools.AppNaxy;
import com.dradador.xykey.tools.CryptoUtils;
import com.dradador.xykey.tools.TransitionHelper;

public class ActivityKeyEdit extends BaseActivity {

	/**
	 * The entry being edited; it is set in onCreate before any listener is created.
	 */
	KeyEntry keyRecord;
	// data for modification
	String keyName;
	String keyAccount;
	String keyPassword;
	String keyUrl;
	String keyNote;

	EditText keyNameEdit;
	EditText keyAccountEdit;
	EditText keyPasswordEdit;
	EditText keyUrlEdit;
	EditText keyNoteEdit;
	private AppCompatButton generateButton;
	CardDialogBuilder paletteDialog;
	/**
	 * Built on each re-encrypt menu selection; its save button is handled by
	 * ReencryptSaveListener.
	 */
	PasswordDialog reencryptDialog;
	ConfirmDialog confirmDialog;
	private FloatingActionButton fab;
	private Toolbar toolbar;
	AppNaxy app;

	// color
	int colorIndex = 0;
	/** False while the form holds stored text that the master password does not decrypt. */
	boolean decrypted = true;

	/**
	 * Flags an empty keyName on the name field and returns false. keyName holds the text set in
	 * onCreate until something copies the form's text into it.
	 */
	final boolean validateName() {
		boolean valid = true;
		if (keyName.length() == 0) {
			keyNameEdit.setError(getString(R.string.err_key_name_none));
			valid = false;
		}
		return valid;
	}

	/**
	 * Applies palette index 0 to 7: the 500 shade colors the toolbar, and the 700 shade colors the
	 * status bar on API 21 and up, where Window.setStatusBarColor is available. Index 6, for
	 * instance, gives brown; indexes outside the range leave both colors as they were.
	 */
	public void setToolbarColor(final int colorIndex) {
		switch (colorIndex) {
			case 0:
				toolbar.setBackgroundColor(getResources().getColor(R.color.pure_green_500));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.pure_green_700));
				}
				break;
			case 1:
				toolbar.setBackgroundColor(getResources().getColor(R.color.pure_blue_500));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.pure_blue_700));
				}
				break;
			case 2:
				toolbar.setBackgroundColor(getResources().getColor(R.color.pure_purple_500));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.pure_purple_700));
				}
				break;
			case 3:
				toolbar.setBackgroundColor(getResources().getColor(R.color.pure_red_500));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.pure_red_700));
				}
				break;
			case 4:
				toolbar.setBackgroundColor(getResources().getColor(R.color.pure_cyan_500));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.pure_cyan_700));
				}
				break;
			case 5:
				toolbar.setBackgroundColor(getResources().getColor(R.color.pure_yellow_500));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.pure_yellow_700));
				}
				break;
			case 6:
				toolbar.setBackgroundColor(getResources().getColor(R.color.pure_brown_500));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.pure_brown_700));
				}
				break;
			case 7:
				toolbar.setBackgroundColor(getResources().getColor(R.color.pure_blue_gray_500));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.pure_blue_gray_700));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The transition is applied after super starts closing the activity; nothing is saved here.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 换成后退动画切换
		TransitionHelper.applyTransition(this, 1);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The generator (request 2) returns its password with result 1.
		if (requestCode == 2 && resultCode == 1) {
			keyPasswordEdit.setText(data.getStringExtra("password"));
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_key);

		// A missing extra gives id 0, which is then looked up like any other id.
		int keyID = getIntent().getIntExtra("keyID", 0);
		app = (AppNaxy) getApplication();
		keyRecord = app.getKey(keyID);
		// colorIndex is taken from the record before the toolbar exists and applied once the
		// toolbar is bound below.
		colorIndex = keyRecord.getColor();

		// 初始化Toolbar（即ActionBar）
		toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// 设置标题文字
			setTitle(getText(R.string.activity_title_key_edit));
			// 显示后退按钮
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// This must come after toolbar is assigned, since it colors that view.
		setToolbarColor(colorIndex);
		keyNameEdit = findViewById(R.id.edit_keyName);
		keyAccountEdit = findViewById(R.id.edit_keyAccount);
		keyPasswordEdit = findViewById(R.id.edit_keyPassword);
		keyUrlEdit = findViewById(R.id.edit_keyURL);
		keyNoteEdit = findViewById(R.id.edit_keyNote);
		generateButton = findViewById(R.id.btn_generatePassword);

		// The raw stored values are read first; without a current tag they go into the form
		// unchanged.
		keyName = keyRecord.getName();
		keyAccount = keyRecord.getAccount();
		keyPassword = keyRecord.getPassword();
		keyUrl = keyRecord.getUrl();
		keyNote = keyRecord.getNote();

		// 已设置主密码时先解密各字段
		if (app.hasCurrentTag()) {
			String currentTag = app.getCurrentTag();
			// All five fields share one try. If one fails, every field shows its stored text again
			// and the form saves nothing until the key is re-encrypted.
			try {
				keyName = CryptoUtils.decrypt(currentTag, keyName);
				keyAccount = CryptoUtils.decrypt(currentTag, keyAccount);
				keyPassword = CryptoUtils.decrypt(currentTag, keyPassword);
				keyUrl = CryptoUtils.decrypt(currentTag, keyUrl);
				keyNote = CryptoUtils.decrypt(currentTag, keyNote);
			} catch (Exception e) {
				Log.e("xykey",e.toString());
				// The reload is needed because fields decrypted before the failure would otherwise
				// be mixed with stored text. For example, a failure on the URL would leave name,
				// account and password decrypted.
				keyName = keyRecord.getName();
				keyAccount = keyRecord.getAccount();
				keyPassword = keyRecord.getPassword();
				keyUrl = keyRecord.getUrl();
				keyNote = keyRecord.getNote();
				decrypted = false;
			}
		}

		// The form shows whatever onCreate ended with: plain text after a successful decryption,
		// stored text otherwise.
		keyNameEdit.setText(keyName);
		keyAccountEdit.setText(keyAccount);
		keyPasswordEdit.setText(keyPassword);
		keyUrlEdit.setText(keyUrl);
		keyNoteEdit.setText(keyNote);

		fab = findViewById(R.id.fab);
		// The floating button saves through SaveFabClickListener, unlike the add screen's
		// listener, and the generate button uses the edit variant.
		fab.setOnClickListener(new SaveFabClickListener(this));
		generateButton.setOnClickListener(new GeneratePasswordEditListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_key_edit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// 点击返回上一层Activity
			case android.R.id.home:
				// 调用重写的后退事件监听函数处理切换效果
				onBackPressed();
				return true;
			case R.id.action_palette:
				// hide soft keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard using the focused view's window token before the palette
				// dialog opens.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// show the color selection dialog
				paletteDialog = CardDialogBuilder.builder(this)
						.theme(R.style.DialogCardLight)
						.title(R.string.dialog_title_key_palette)
						.selectedColor(colorIndex)
						.windowAnimation(R.style.WindowAnimationDropThrough)
						.positiveText(R.string.button_set)
						.positiveColor(R.color.pure_blue_500)
						.negativeText(R.string.button_cancel)
						.onPositive(new PaletteSetEditListener(this))
						.onNegative(new PaletteCancelEditListener(this))
						.build();
				// The dialog starts on the record's color, or on whichever color was last set if
				// something has changed colorIndex since onCreate.
				paletteDialog.show();
				return true;
			case R.id.action_delete:
				// Deletion is confirmed in a dialog with a red delete button; pressing it hands
				// the removal to DeleteConfirmListener.
				DeleteDialogBuilder.builder(this)
						.theme(R.style.DialogCard)
						.title(R.string.dialog_title_key_delete)
						.windowAnimation(R.style.WindowAnimationDropThrough)
						.message(R.string.warn_key_delete)
						.positiveText(R.string.button_delete)
						.positiveColor(R.color.pure_red_500)
						.negativeText(R.string.button_cancel)
						.onPositive(new DeleteConfirmListener(this))
						.onNegative(new DeleteCancelListener(this))
						.build()
						.show();
				return true;
			case R.id.action_reencrypt:
				// Asks for a master password. emptyError supplies the message for an empty entry,
				// and saving goes to ReencryptSaveListener.
				reencryptDialog = PasswordDialog.builder(this)
						.theme(R.style.DialogCardLight)
						.title(R.string.dialog_title_reencrypt)
						.hint(R.string.master_password)
						.emptyError(R.string.err_master_password_none)
						.windowAnimation(R.style.WindowAnimationDropThrough)
						.positiveText(R.string.button_save)
						.positiveColor(R.color.pure_yellow_500)
						.negativeText(R.string.button_cancel)
						.onPositive(new ReencryptSaveListener(this))
						.onNegative(new ReencryptCancelListener(this))
						.build();
				reencryptDialog.show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
