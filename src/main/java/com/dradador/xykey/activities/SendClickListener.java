package com.dradador.xykey.activities;

import android.content.Intent;
import android.view.View;

/** Shares the backup text with another app. */
class SendClickListener implements View.OnClickListener {
    private final ActivityBackup backup;

    SendClickListener(ActivityBackup backup) {
        this.backup = backup;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, backup.jsonView.getText());
        sendIntent.setType("text/*");
        // Started directly, without a chooser.
        backup.startActivity(sendIntent);
    }
}
