/*
 * Shows a three-button dialog on the UI thread and hands the chosen install mode back to the
 * waiting caller through a one-element array and a one-count latch.
 */
package com.symbol.emdkosupdatelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

/**
 * Asks the user whether to overwrite, skip or cancel. confirm blocks the calling (worker) thread
 * until a button is pressed; it must not be called on the UI thread.
 */
public class AlertUI {

    private Activity activity = null;

    public AlertUI(Activity activity) {
        this.activity = activity;
    }

    public Utils.INSTALLMODE confirm(final String title, final String message) throws InterruptedException {
        // CANCEL is the default and is what the negative button leaves, since the listener only
        // changes it for the positive or neutral button.
        final Utils.INSTALLMODE[] answer = { Utils.INSTALLMODE.CANCEL };
        final CountDownLatch answered = new CountDownLatch(1);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            answer[0] = Utils.INSTALLMODE.OVERWRITE;
                        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                            answer[0] = Utils.INSTALLMODE.SKIP;
                        }
                        answered.countDown();
                    }
                };
                // Not cancelable, so only a button can close it; a dismissal that skipped the
                // listener would leave the latch uncounted and await blocked forever.
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Overwrite", listener)
                        .setNeutralButton("Skip", listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .show();
            }
        });

        // countDown happens-before await returns, so the UI thread's write to answer[0] is visible
        // here.
        answered.await();
        return answer[0];
    }
}
