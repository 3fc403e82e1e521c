/*
 * Cancel handler for the snapshot email prompt: it closes the confirmation dialog that
 * SnapshotTask stored on the controller, only if that dialog exists and is still showing.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final SnapshotTask task;

    DismissClickListener(SnapshotTask task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (task.controller._sendEmailConfirmationDialog != null && task.controller._sendEmailConfirmationDialog.isShowing())
            task.controller._sendEmailConfirmationDialog.dismiss();
    }
}
