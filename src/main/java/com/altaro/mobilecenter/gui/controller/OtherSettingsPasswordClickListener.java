/*
 * Handles the buttons of the debug-mode password dialog. The positive button hashes the typed
 * password and compares it with the stored digest: on a match it dismisses and applies the
 * activity's debug flag to the core. On a mismatch it shows an invalid-credentials dialog whose OK
 * button reopens the password prompt. The negative button dismisses and inverts the activity's
 * debug flag before passing it to the core.
 */
package com.altaro.mobilecenter.gui.controller;

import android.content.DialogInterface;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.gui.DialogCreator;

import java.math.BigInteger;
import java.security.MessageDigest;

class OtherSettingsPasswordClickListener
    implements android.content.DialogInterface.OnClickListener
{

    // SHA-256 of the debug-mode password, so that the password itself is not in the app
    private static final String PASSWORD_SHA256 = "7bdce668d3cc9f1de058cd353984d90a02b90cec4325364bf22e554ceefe3716";

    final OtherSettingsController controller;

    OtherSettingsPasswordClickListener(OtherSettingsController othersettingscontroller)
    {
        controller = othersettingscontroller;
    }

    /**
     * Buttons other than the positive and negative ones are ignored.
     */
    public void onClick(DialogInterface dialoginterface, int which)
    {
        if(which == DialogInterface.BUTTON_POSITIVE)
        {
            // Compares lowercase hex digests, so the comparison is exact and case-sensitive on the
            // typed text.
            if(sha256(controller.etPassword.getText().toString()).equals(PASSWORD_SHA256))
            {
                dialoginterface.dismiss();
                CoreFacade.getInstance().setDebuggable(controller._otherSettingsActivity.isDebugMode());
            } else
            {
                DialogCreator dialogcreator = new DialogCreator();
                String message = controller._otherSettingsActivity.getString(R.string.lbl_invalid_credentials);
                // Its OK button reopens the password dialog through this listener's controller.
                DialogInterface.OnClickListener onclicklistener = new PasswordRetryClickListener(this);
                String okText = controller._otherSettingsActivity.getString(R.string.btn_ok);
                dialogcreator.showDialog(controller._otherSettingsActivity, "", message, okText, onclicklistener, false);
            }
        } else
        if(which == DialogInterface.BUTTON_NEGATIVE)
        {
            // The flag is inverted on the activity first, and the new value is then sent to the
            // core.
            dialoginterface.dismiss();
            controller._otherSettingsActivity.setDebugMode(!controller._otherSettingsActivity.isDebugMode());
            CoreFacade.getInstance().setDebuggable(controller._otherSettingsActivity.isDebugMode());
        }
    }

    /**
     * Returns the lowercase hex SHA-256 of the UTF-8 bytes of s.
     */
    private static String sha256(String s)
    {
        try
        {
            // A signum of 1 keeps the digest positive. %064x left-pads with zeros, so a digest
            // whose first byte is 0x00 still gives 64 characters, starting "00".
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))));
        }
        catch(Exception exception)
        {
            // On any exception the result is "", which never equals the 64-character constant, so
            // the password counts as wrong.
            return "";
        }
    }
}
