package com.dradador.xykey.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dradador.xykey.R;
import com.dradador.xykey.activities.BaseActivity;
import com.dradador.xykey.tools.TransitionHelper;

/**
 * Static guide screen. Both Back and the toolbar's up arrow go through onBackPressed, so
 * transition 3 plays either way.
 */
public class ActivityGuide extends BaseActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TransitionHelper.applyTransition(this, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.setTitle(this.getText(R.string.activity_title_guide));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean flag = false;

        switch (item.getItemId()){
            // Up is routed through onBackPressed so it closes the screen and plays the transition
            // like Back does.
            case android.R.id.home:
                onBackPressed();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }
}
