/*
 * OK listener for the invalid-credentials dialog that sends the user back to the debug-mode
 * password prompt.
 */
package com.altaro.mobilecenter.gui.controller;

import android.content.DialogInterface;

class PasswordRetryClickListener
        implements android.content.DialogInterface.OnClickListener
{

    final OtherSettingsPasswordClickListener owner;

    PasswordRetryClickListener(OtherSettingsPasswordClickListener otherSettingsPasswordClickListener)
    {
        owner = otherSettingsPasswordClickListener;
    }

    public void onClick(DialogInterface dialoginterface, int which)
    {
        // Only the positive button acts: it dismisses this dialog first, then asks the owning
        // listener's controller to show the password dialog again.
        if(DialogInterface.BUTTON_POSITIVE == which)
        {
            dialoginterface.dismiss();
            owner.controller.showPasswordDialog();
        }
    }
}
