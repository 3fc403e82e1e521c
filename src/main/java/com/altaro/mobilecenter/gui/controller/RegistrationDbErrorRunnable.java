package com.altaro.mobilecenter.gui.controller;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.GuiUtils;

class RegistrationDbErrorRunnable
        implements Runnable
{

    final RegistrationController controller;

    RegistrationDbErrorRunnable(RegistrationController registrationcontroller)
    {
        controller = registrationcontroller;
    }

    public void run()
    {
        GuiUtils.dismissProgress();
        GuiUtils.showErrorDialog(controller._registrationActivity, controller._registrationActivity.getText(R.string.msg_error_while_saving_to_db).toString());
    }
}
