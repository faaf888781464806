/*
 * Searches the stored keys by their decrypted names. On creation it takes the current tag from the
 * app and decrypts each key name with it, building an index of name and list position. filter
 * matches a text against those names and passes the matching positions to the SearchAdapter. The
 * adapter starts with an empty list, so nothing is shown until filter runs. When a screen opened
 * here returns result 1 for request 2, the results are cleared, the index is rebuilt and result 1
 * is passed on so ActivityMain reloads too.
 */
package com.dradador.xykey.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;

import com.dradador.xykey.R;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.tools.AppNaxy;
import com.dradador.xykey.tools.CryptoUtils;
import com.dradador.xykey.tools.TransitionHelper;
import com.dradador.xykey.ui.SearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ActivitySearch extends BaseActivity {
    AppNaxy app;
    SearchAdapter resultAdapter;
    String query;
    EditText searchField;
    private RecyclerView resultList;
    private LinearLayoutManager layoutManager;

    private String tag = "";
    /**
     * Each entry is a Map holding "name", the decrypted String, and "pos", its Integer position in
     * app.getKeys().
     */
    private List searchIndex;

    /**
     * The text is quoted, so "a.b" matches a name such as "xA.By" as a literal, ignoring case, but
     * not "aXb". An empty text matches every indexed name. Positions are collected in index order,
     * which is ascending.
     */
    final void filter(String text) {
        int i, j = searchIndex.size();
        ArrayList result = new ArrayList();
        for (i = 0; i < j; i++) {
            // case-insensitive literal match against the decrypted name
            if (Pattern.compile("(?i)" + Pattern.quote(text)).matcher((String) (((Map) searchIndex.get(i)).get("name"))).find()) {
                result.add((Integer) ((Map) searchIndex.get(i)).get("pos"));
            }
        }
        // Passes the same tag that was used to decrypt the names, together with the positions that
        // matched.
        resultAdapter.setKeys(app.getKeys(), tag, result);
    }

    final boolean hasQuery() {
        return query.length() != 0;
    }

    private void setupAdapter() {
        resultAdapter = new SearchAdapter(
                this,
                new SearchItemClickListener(this),
                new SearchItemLongClickListener(this)
        );
        resultList.setAdapter(resultAdapter);
        resultAdapter.setKeys(app.getKeys(), tag, new ArrayList());
    }

    /**
     * Each key's name is decrypted with tag, so tag must be set before this runs. A name
     * that fails to decrypt is logged and left out. Its position is then missing from the index,
     * but the other "pos" values stay the original list positions.
     */
    void buildIndex() {
        List keys = app.getKeys();
        // A fresh list on each call, so a rebuild after edits replaces the old names and positions
        // instead of adding to them.
        searchIndex = new ArrayList();
        for (int i = 0; i < keys.size(); i++) {
            try {
                Map index = new HashMap();
                index.put("name", CryptoUtils.decrypt(tag, ((KeyEntry) keys.get(i)).getName()));
                index.put("pos", i);
                searchIndex.add(index);
            } catch (Exception e) {
                Log.e("naxy", e.toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 2) {
            if (resultCode == 1) {
                // The old results are cleared and the index is rebuilt from the current keys, so
                // filter no longer works on stale names or positions.
                resultAdapter.setKeys(app.getKeys(), tag, new ArrayList());
                buildIndex();
                // Passes the change on to ActivityMain, which started this screen with request 2
                // and reloads its list when it gets result 1.
                setResult(1, new Intent());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TransitionHelper.applyTransition(this, 9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getText(R.string.activity_title_search));
        }

        searchField = findViewById(R.id.editString);
        resultList = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);

        app = ((AppNaxy) getApplication());
        // The adapter is set up while tag is still empty and shows no results; tag is set
        // from the current tag before the index is built.
        setupAdapter();
        tag = app.getCurrentTag();
        buildIndex();

        // filter needs searchIndex, which is already built by the time this watcher is attached.
        searchField.addTextChangedListener(new SearchTextWatcher(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
