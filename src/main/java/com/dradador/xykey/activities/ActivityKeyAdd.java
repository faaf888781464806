/*
 * Collects a new key's name, account, password, URL, note and color in a form. The actual adding
 * is left to listener objects built with this activity: the floating button, the generate-password
 * button and the palette dialog's buttons. setToolbarColor recolors the toolbar and status bar for
 * the chosen palette index, and onActivityResult puts a generated password into the password
 * field. onCreate must run before any of these, since it binds the toolbar and fields they use.
 */
package com.dradador.xykey.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dradador.xykey.R;
import com.dradador.xykey.dialogs.CardDialogBuilder;
import com.dradador.xykey.dialogs.ConfirmDialog;
import com.dradador.xykey.tools.AppNaxy;
import com.dradador.xykey.tools.TransitionHelper;

public class ActivityKeyAdd extends BaseActivity {

	// key data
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
	/**
	 * Holds the palette dialog built on the latest palette menu selection; each selection replaces
	 * it.
	 */
	CardDialogBuilder paletteDialog;
	ConfirmDialog confirmDialog;
	private FloatingActionButton fab;
	private Toolbar toolbar;
	AppNaxy app;

	// color
	int colorIndex = 0;

	/**
	 * Returns false and shows the error on the name field when keyName is empty. keyName must
	 * already hold the entered name, because this reads the field, not the EditText.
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
	 * Maps palette index 0 to 7 to a color family: the 500 shade goes on the toolbar and the 700
	 * shade on the status bar. The status bar is set only on Lollipop and later, because
	 * Window.setStatusBarColor exists from API 21. For example, 3 gives a red toolbar and a darker
	 * red status bar; any index outside 0 to 7 changes nothing.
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
	 * The transition is applied after super starts closing the form; nothing is saved here.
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
		// This is the same activity_key layout that the edit screen uses.
		setContentView(R.layout.activity_key);
		// 初始化Toolbar（即ActionBar）
		toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// 设置标题文字
			setTitle(getText(R.string.activity_title_key_add));
			// 显示后退按钮
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		keyNameEdit = findViewById(R.id.edit_keyName);
		keyAccountEdit = findViewById(R.id.edit_keyAccount);
		keyPasswordEdit = findViewById(R.id.edit_keyPassword);
		keyUrlEdit = findViewById(R.id.edit_keyURL);
		keyNoteEdit = findViewById(R.id.edit_keyNote);
		generateButton = findViewById(R.id.btn_generatePassword);
		app = (AppNaxy) getApplication();

		fab = findViewById(R.id.fab);
		// Both listeners get this activity as their context.
		fab.setOnClickListener(new AddFabClickListener(this));
		generateButton.setOnClickListener(new GeneratePasswordAddListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_key_add, menu);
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
				// The keyboard is hidden before the palette dialog opens, using the window token
				// of the focused view.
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
						.onPositive(new PaletteSetAddListener(this))
						.onNegative(new PaletteCancelAddListener(this))
						.build();
				// The dialog is rebuilt on each selection with the current colorIndex preselected,
				// which is 0 unless something has changed it.
				paletteDialog.show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
