/*
 * Shows the software license screen under a toolbar. It closes with the back transition both on
 * the Back key and on the toolbar's Up arrow, which onOptionsItemSelected sends through
 * onBackPressed.
 */
package com.dradador.xykey.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dradador.xykey.R;
import com.dradador.xykey.tools.TransitionHelper;

public class ActivityAboutLicense extends BaseActivity {


	@Override
	public void onBackPressed() {
		// The transition is applied after super has begun closing the screen.
		super.onBackPressed();
		// 换成后退动画切换
		TransitionHelper.applyTransition(this, 3);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_license);
		// 初始化Toolbar（即ActionBar）
		final Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// 显示后退按钮
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// 设置标题文字
			setTitle(getText(R.string.activity_title_about_license));
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// 点击返回上一层Activity
			case android.R.id.home:
				// 调用重写的后退事件监听函数处理切换效果
				onBackPressed();
				// Returning true keeps the Up item from reaching the default handling.
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
