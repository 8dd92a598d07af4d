// Stand-in for com.madx.updatechecker.lib.UpdateRunnable, which no registry serves. The store's
// latest version can't be had here, so only a forced check offers the update: a dialog whose
// button opens the app's store page.
package com.madx.updatechecker.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

public class UpdateRunnable implements Runnable {
    private final Activity activity;
    private final Handler handler;
    private boolean force;

    public UpdateRunnable(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public UpdateRunnable force(boolean force) {
        this.force = force;
        return this;
    }

    public void start() {
        handler.post(this);
    }

    @Override
    public void run() {
        if (force) {
            new AlertDialog.Builder(activity)
                    .setTitle("Update")
                    .setMessage("Get the newest version of this app from the store?")
                    .setPositiveButton("Update", (dialog, which) -> openStorePage())
                    .setNegativeButton("Later", null)
                    .show();
        }
    }

    private void openStorePage() {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
