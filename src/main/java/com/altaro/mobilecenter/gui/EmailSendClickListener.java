/*
 * OK handler for the snapshot email prompt: it passes the activity, the snapshot file path and the
 * prepared message body to EmailSender. The path is read from the task when the button is clicked,
 * not when the listener is built.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.content.DialogInterface;

import com.altaro.mobilecenter.util.EmailSender;

class EmailSendClickListener implements DialogInterface.OnClickListener {
    final SnapshotTask task;
    private final Activity activity;
    private final String body;

    EmailSendClickListener(SnapshotTask task, Activity activity, String body) {
        this.task = task;
        this.activity = activity;
        this.body = body;
    }

    public void onClick(DialogInterface dialog, int which) {
        EmailSender.sendEmail(activity, task.filePath, body);
    }
}
