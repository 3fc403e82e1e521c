/*
 * Runnable that replaces the registration progress dialog with an error dialog for a given error
 * code.
 */
package com.altaro.mobilecenter.gui.controller;

import com.altaro.mobilecenter.gui.GuiUtils;

class RegistrationErrorRunnable
        implements Runnable
{

    final RegistrationController controller;
    private final int errorCode;

    RegistrationErrorRunnable(RegistrationController registrationcontroller, int errorCode)
    {
        controller = registrationcontroller;
        this.errorCode = errorCode;
    }

    public void run()
    {
        // The progress dialog is closed first, so the error dialog is not left under a spinner.
        GuiUtils.dismissProgress();
        GuiUtils.showErrorDialog(controller._registrationActivity, controller.getErrorDescriptionForErroCode(errorCode));
    }
}
