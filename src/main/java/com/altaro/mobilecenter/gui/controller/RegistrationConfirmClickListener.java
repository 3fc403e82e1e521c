/*
 * Confirm-dialog listener for device registration: the positive button starts the server
 * connection, and the negative button only closes the dialog.
 */
package com.altaro.mobilecenter.gui.controller;

import android.content.DialogInterface;

import com.altaro.mobilecenter.R;

class RegistrationConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final RegistrationController controller;

    RegistrationConfirmClickListener(RegistrationController registrationcontroller)
    {
        controller = registrationcontroller;
    }

    public void onClick(DialogInterface dialoginterface, int which)
    {
        switch(which)
        {
        case DialogInterface.BUTTON_POSITIVE:
            // The cancelable "registering device" message is shown before connectToServer, so it
            // is already visible while the connection begins.
            controller._registrationActivity.showCancelableError(controller._registrationActivity.getString(R.string.msg_registering_device));
            controller.connectToServer();
            dialoginterface.dismiss();
            break;

        // Declining dismisses the dialog without contacting the server.
        case DialogInterface.BUTTON_NEGATIVE:
            dialoginterface.dismiss();
            break;
        }
    }
}
