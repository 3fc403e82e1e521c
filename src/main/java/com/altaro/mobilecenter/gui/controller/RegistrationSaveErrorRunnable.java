/*
 * Runnable that closes the registration progress dialog and reports that saving to the database
 * failed.
 */
package com.altaro.mobilecenter.gui.controller;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.GuiUtils;

class RegistrationSaveErrorRunnable
        implements Runnable
{

    final RegistrationController controller;

    RegistrationSaveErrorRunnable(RegistrationController registrationcontroller)
    {
        controller = registrationcontroller;
    }

    public void run()
    {
        GuiUtils.dismissProgress();
        // The message is a fixed string resource; no error code is used.
        GuiUtils.showErrorDialog(controller._registrationActivity, controller._registrationActivity.getText(R.string.msg_error_while_saving_to_db).toString());
    }
}
