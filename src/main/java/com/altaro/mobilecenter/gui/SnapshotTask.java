/*
 * Saves the picture the controller currently shows to a file and then offers to email it.
 * onPreExecute shows a blocking progress dialog, doInBackground takes the current bitmap and
 * stores the save result in filePath, and onPostExecute closes the progress and either reports a
 * storage problem or opens a confirmation dialog whose OK and Cancel buttons are handled by
 * EmailSendClickListener and DismissClickListener. filePath and the controller's
 * _sendEmailConfirmationDialog are the state those listeners share with this task.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.layout.Camera;
import com.altaro.mobilecenter.util.DateFormatter;
import com.altaro.mobilecenter.util.ImageFiles;

class SnapshotTask extends AsyncTask<Void, Void, Void> {
    /**
     * Save result: null when there was no bitmap, one of the two fixed messages checked in
     * showResult, or otherwise the saved file's path.
     */
    String filePath;
    final IVCameraPlayerController controller;

    SnapshotTask(IVCameraPlayerController controller) {
        this.controller = controller;
    }

    protected Void saveSnapshot(Void params[]) {
        Bitmap bitmap = controller.getCurrentBitmap();
        if (bitmap != null)
            filePath = ImageFiles.saveBitmap(bitmap);
        return null;
    }

    protected void showResult(Void result) {
        super.onPostExecute(result);
        GuiUtils.dismissProgress();
        // Storage failures come back as text in filePath, so they are matched before the value is
        // used as a path; each shows a one-button dialog.
        if ("Memory card not available".equals(filePath)) {
            DialogCreator dialogCreator = new DialogCreator();
            dialogCreator.showDialog(controller._cameraView.getActivity(), "", controller._cameraView.getActivity().getString(R.string.msg_sd_card_not_available), controller._cameraView.getActivity().getString(R.string.btn_ok), controller.dialogButtonClickListener);
        } else if ("Insufficient memory".equals(filePath)) {
            DialogCreator dialogCreator = new DialogCreator();
            dialogCreator.showDialog(controller._cameraView.getActivity(), "", controller._cameraView.getActivity().getString(R.string.msg_sd_card_memory_full), controller._cameraView.getActivity().getString(R.string.btn_ok), controller.dialogButtonClickListener);
        } else {
            // From here filePath is a path or null; a null value is still logged but no prompt is
            // shown.
            Log.i("IVCameraPlayerController", (new StringBuilder()).append("getSnapshot : File saved. path->").append(filePath).toString());
            if (controller._ivLayoutCell != null) {
                Camera camera = controller._ivLayoutCell.getCamera();
                if (camera != null) {
                    String cameraName = camera.getCameraName();
                    String siteName = camera.getLastSiteName();
                    Activity activity = controller._cameraView.getActivity();
                    // Body fills the lbl_snapshot_email_body_text template with the camera name,
                    // its last site name and the current time in the controller's date format, in
                    // that order.
                    String body = String.format(activity.getString(R.string.lbl_snapshot_email_body_text), new Object[]{cameraName, siteName, DateFormatter.formatCurrentTime(controller._dateTimeFormat)});
                    if (filePath != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Alert");
                        builder.setMessage(activity.getResources().getString(R.string.lbl_send_snapshot));
                        builder.setPositiveButton(activity.getResources().getString(R.string.ok_button), new EmailSendClickListener(this, activity, body));
                        builder.setNegativeButton(activity.getResources().getString(R.string.cancel_button), new DismissClickListener(this));
                        // Kept on the controller so DismissClickListener can reach and close it
                        // later.
                        controller._sendEmailConfirmationDialog = builder.create();
                        GuiUtils.dismissProgress();
                        controller._sendEmailConfirmationDialog.show();
                    }
                }
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveSnapshot(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    /**
     * Runs on the UI thread before doInBackground, so the progress dialog is up while the bitmap
     * is saved.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        Context context = controller._cameraView.getActivity();
        GuiUtils.showBlockingProgress(context, context.getString(R.string.msg_saving_snapshot));
    }
}
