/*
 * Shows every stored key as one JSON text for backup, together with that text's length, and wires
 * the copy and send buttons to listener objects that receive this activity. onCreate reads the key
 * list from the application object, turns each entry into JSON, and wraps the array with a format
 * version.
 */
package com.dradador.xykey.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradador.xykey.R;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.tools.AppNaxy;
import com.dradador.xykey.tools.TransitionHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBackup extends BaseActivity {
	TextView jsonView;
	private AppNaxy app;
	private TextView countView;
	private RelativeLayout copyButton;
	private RelativeLayout sendButton;
	private Toolbar toolbar;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 换成后退动画切换
		TransitionHelper.applyTransition(this, 3);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup);

		app = (AppNaxy) getApplication();
		// 初始化Toolbar（即ActionBar）
		toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// 设置标题文字
			setTitle(getText(R.string.activity_title_backup));
			// 显示后退按钮
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		jsonView = findViewById(R.id.txt_jsonKey);
		countView = findViewById(R.id.txt_chatCount);
		copyButton = findViewById(R.id.rlyt_btnCopy);
		sendButton = findViewById(R.id.rlyt_btnSend);
		// Entries go in list order, and an empty list gives an empty keydata array. If an entry
		// fails, the error is printed and the loop goes on. Because put writes by index, that slot
		// becomes null once a later entry is placed past it.
		final List<KeyEntry> keys = app.getKeys();
		final JSONArray jsonKeyArray = new JSONArray();
		for (int i = 0; i < keys.size(); i++) {
			try {
				jsonKeyArray.put(i, keys.get(i).toJson());
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		// The result has the form {"version":1,"keydata":[...]}.
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("version", 1);
			jsonObject.put("keydata", jsonKeyArray);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		// The count is the character length of the serialized JSON, not the number of keys. A
		// 57-character text shows the tips_count string followed by 57.
		countView.setText(getString(R.string.tips_count) + jsonObject.toString().length());
		jsonView.setText(jsonObject.toString());
		copyButton.setOnClickListener(new CopyClickListener(this));
		sendButton.setOnClickListener(new SendClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// 点击返回上一层Activity
			case android.R.id.home:
				// 调用重写的后退事件监听函数处理切换效果
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
