/*
 * Dialog listener that ends the current session when the user confirms unregistering.
 */
package com.altaro.mobilecenter.gui.controller;

import android.content.DialogInterface;

import com.altaro.mobilecenter.core.CoreFacade;

class RegistrationUnregisterClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final RegistrationController controller;

    RegistrationUnregisterClickListener(RegistrationController registrationcontroller)
    {
        controller = registrationcontroller;
    }

    public void onClick(DialogInterface dialoginterface, int which)
    {
        switch(which)
        {
        case DialogInterface.BUTTON_POSITIVE:
            dialoginterface.dismiss();
            // The dialog is dismissed before clearSession(false), which this listener always calls
            // with false.
            CoreFacade.getInstance().clearSession(false);
            break;
        }

    }
}
