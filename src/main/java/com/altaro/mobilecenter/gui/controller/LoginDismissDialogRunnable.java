/*
 * Runnable that closes the shared progress dialog, meant to be posted to the UI thread once a
 * login step finishes.
 */
package com.altaro.mobilecenter.gui.controller;

import com.altaro.mobilecenter.gui.GuiUtils;

class LoginDismissDialogRunnable
        implements Runnable
{

    final LoginController controller;

    LoginDismissDialogRunnable(LoginController logincontroller)
    {
        controller = logincontroller;
    }

    public void run()
    {
        // Static call; the stored controller is not needed to dismiss.
        GuiUtils.dismissProgress();
    }
}
