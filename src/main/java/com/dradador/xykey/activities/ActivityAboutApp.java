/*
 * Shows the app's about screen under a toolbar and lets the user open the license or thanks screen
 * with the forward transition. Both the Back key and the toolbar's Up arrow close it with the back
 * transition. onCreate must run first: it binds the views and registers this activity as their
 * click listener, and onClick then branches on the clicked view's id.
 */
package com.dradador.xykey.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.xykey.R;
import com.dradador.xykey.tools.TransitionHelper;

public class ActivityAboutApp extends BaseActivity implements View.OnClickListener {
	private ImageView logoView;
	private TextView licenseLink;
	private TextView thanksLink;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 换成后退动画切换
		TransitionHelper.applyTransition(this, 3);
	}

	@Override
	public void onClick(View v) {
		Intent transferIntent;
		// 获取被点击控件的标识
		final int id = v.getId();
		// Each case builds an explicit intent, starts that screen, and applies the forward
		// transition right after startActivity. Ids with no case fall to default and do nothing.
		switch (id) {
			// 点击软件授权
			case R.id.about_license:
				transferIntent = new Intent(this, ActivityAboutLicense.class);
				// 转入“软件授权”Activity
				startActivity(transferIntent);
				// 换成前进动画切换
				TransitionHelper.applyTransition(this, 2);
				break;
			// 点击致谢
			case R.id.about_thanks:
				transferIntent = new Intent(this, ActivityAboutThanks.class);
				// 转入“致谢”Activity
				startActivity(transferIntent);
				// 换成前进动画切换
				TransitionHelper.applyTransition(this, 2);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		// 初始化Toolbar（即ActionBar）
		final Toolbar toolbar = findViewById(R.id.toolbar);
		// When the layout has no toolbar, this block is skipped and no action bar, Up button or
		// title is set up here.
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// 显示后退按钮
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// 设置标题文字
			setTitle(getText(R.string.activity_title_about_app));
		}
		licenseLink = findViewById(R.id.about_license);
		thanksLink = findViewById(R.id.about_thanks);
		logoView = findViewById(R.id.about_logo);
		// 为软件授权文本框设置点击监听器
		licenseLink.setOnClickListener(this);
		// 为图标设置点击监听器
		logoView.setOnClickListener(this);


		thanksLink.setVisibility(View.GONE);

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// 点击返回上一层Activity
			case android.R.id.home:
				// 调用重写的后退事件监听函数处理切换效果
				onBackPressed();
				// Up is routed through onBackPressed so it closes the screen with the same
				// transition as Back, and true marks the item as handled.
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
