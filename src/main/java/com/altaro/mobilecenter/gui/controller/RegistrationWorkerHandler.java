/*
 * Handler on the registration worker's looper that runs the registration step named by each
 * message.
 */
package com.altaro.mobilecenter.gui.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.altaro.mobilecenter.core.CoreFacade;

class RegistrationWorkerHandler
        extends Handler
{

    final RegistrationController controller;

    /**
     * The looper chosen here decides which thread runs handleMessage.
     */
    public RegistrationWorkerHandler(RegistrationController registrationcontroller, Looper looper)
    {
        super(looper);
        controller = registrationcontroller;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        // The server URL is read from the controller when the message is handled. The controller
        // is the callback for the registration-check result.
        case RegistrationController.ACTION_CHECK_REGISTERED:
            CoreFacade.getInstance().isDeviceRegistered(controller.selecteServerUrl, controller);
            break;

        // Runs the registration request directly on this handler's thread.
        case RegistrationController.ACTION_REGISTER:
            controller.registerToMobileServer(controller.selecteServerUrl);
            break;

        default:
            break;
        }
    }
}
