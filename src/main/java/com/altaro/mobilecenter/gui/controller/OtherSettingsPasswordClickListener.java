package com.altaro.mobilecenter.gui.controller;

import android.content.DialogInterface;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.gui.DialogCreator;

class OtherSettingsPasswordClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final OtherSettingsController controller;

    OtherSettingsPasswordClickListener(OtherSettingsController othersettingscontroller)
    {
        controller = othersettingscontroller;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(i == -1)
        {
            if(controller.etPassword.getText().toString().equals("iv123"))
            {
                dialoginterface.dismiss();
                CoreFacade.getInstance().setDebuggable(controller._otherSettingsActivity.isDebugMode());
            } else
            {
                DialogCreator dialogcreator = new DialogCreator();
                String s = controller._otherSettingsActivity.getString(R.string.lbl_invalid_credentials);
                DialogInterface.OnClickListener onclicklistener = new PasswordRetryClickListener(this);
                String s1 = controller._otherSettingsActivity.getString(R.string.btn_ok);
                dialogcreator.showDialog(controller._otherSettingsActivity, "", s, s1, onclicklistener, false);
            }
        } else
        if(i == -2)
        {
            dialoginterface.dismiss();
            controller._otherSettingsActivity.setDebugMode(!controller._otherSettingsActivity.isDebugMode());
            CoreFacade.getInstance().setDebuggable(controller._otherSettingsActivity.isDebugMode());
        }
    }
}
