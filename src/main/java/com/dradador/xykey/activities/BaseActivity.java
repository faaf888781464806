package com.dradador.xykey.activities;

import android.support.v7.app.AppCompatActivity;

/** The base of every screen of both versions: each sets its own Toolbar as its action bar. */
public class BaseActivity extends AppCompatActivity {
}
