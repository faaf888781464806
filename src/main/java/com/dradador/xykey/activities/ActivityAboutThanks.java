/*
 * Shows the acknowledgements screen under a toolbar. The Back key and the toolbar's Up arrow both
 * leave it through onBackPressed, which adds the back transition.
 */
package com.dradador.xykey.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dradador.xykey.R;
import com.dradador.xykey.tools.TransitionHelper;

public class ActivityAboutThanks extends BaseActivity{

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 换成后退动画切换
		TransitionHelper.applyTransition(this, 3);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_thanks);
		// 初始化Toolbar（即ActionBar）
		final Toolbar toolbar = findViewById(R.id.toolbar);
		// When the layout has no toolbar, no action bar, Up button or title is set up here.
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// 显示后退按钮
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// 设置标题文字
			setTitle(getText(R.string.activity_title_about_thanks));
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// 点击返回上一层Activity
			case android.R.id.home:
				// 调用重写的后退事件监听函数处理切换效果
				onBackPressed();
				// True marks Up as handled, so the default handling is skipped.
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
