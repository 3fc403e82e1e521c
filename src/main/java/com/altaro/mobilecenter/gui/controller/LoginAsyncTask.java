/*
 * AsyncTask that signs in to the mobile server off the UI thread, showing a "logging in" message
 * first.
 */
package com.altaro.mobilecenter.gui.controller;

import android.os.AsyncTask;

import com.altaro.mobilecenter.R;

class LoginAsyncTask
        extends AsyncTask
{

    final LoginController controller;
    String       username;
    String       password;

    LoginAsyncTask(LoginController logincontroller)
    {
        controller = logincontroller;
        // The username and password are read when the task is built, so later edits to the form do
        // not affect this attempt.
        username = controller._loginActivity.getUsername();
        password = controller._loginActivity.getPassword();
    }

    protected Void loginInBackground(Void params[])
    {
        // Remember-me is read at run time, not in the constructor. The controller is both the
        // target and the result listener.
        controller.loginToMobileServer(username, password, controller._loginActivity.isRememberMeChecked(), controller);
        return null;
    }

    protected Object doInBackground(Object params[])
    {
        return loginInBackground((Void[])params);
    }

    /**
     * This runs on the UI thread before doInBackground, so the message is visible before the login
     * request starts.
     */
    protected void onPreExecute()
    {
        super.onPreExecute();
        controller._loginActivity.showMessage(controller._loginActivity.getString(R.string.msg_logging_in));
    }
}
