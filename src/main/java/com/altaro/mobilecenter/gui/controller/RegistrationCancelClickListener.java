/*
 * Dialog listener for the registration screen that closes the dialog when the positive button is
 * pressed.
 */
package com.altaro.mobilecenter.gui.controller;

import android.content.DialogInterface;

class RegistrationCancelClickListener
        implements android.content.DialogInterface.OnClickListener
{

    final RegistrationController controller;

    RegistrationCancelClickListener(RegistrationController registrationcontroller)
    {
        controller = registrationcontroller;
    }

    public void onClick(DialogInterface dialoginterface, int which)
    {
        // Any other button leaves the dialog to its default behaviour, as no case handles it.
        switch(which)
        {
        case DialogInterface.BUTTON_POSITIVE:
            dialoginterface.dismiss();
            break;
        }

    }
}
