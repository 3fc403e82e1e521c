package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.controller.LoginController;
import com.altaro.mobilecenter.util.Reachability.NetworkBroadcastReceiver;

/**
 * Activity implementing the Login interface, allowing the user to enter the username and password to log into his account.
 *
 */
public class ScrLogin extends Activity {
    
    /**
     * Controller containing the main logic for this screen.
     */
    private LoginController loginController = null;
    /**
     * Replaced by the USER_NAME extra when that branch runs. It becomes null if that extra is
     * absent.
     */
    private String userName = "";
    private boolean hasBundledData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        MobileCenterApplication.applyTheme(this);
        setTitle(getString(R.string.title_login));
        
        ScrollView scrollView;

        
        int orientation = getResources().getConfiguration().orientation;

        if (MobileCenterApplication.isTabletLayout(this)) {
            setContentView(R.layout.login_tablet);
            scrollView = (ScrollView) findViewById(R.id.sv_login_tablet);
        } else {
            setContentView(R.layout.login);
            scrollView = (ScrollView) findViewById(R.id.sv_login);
        }

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            scrollView.setBackgroundResource(R.drawable.bg);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scrollView.setBackgroundResource(R.drawable.bg_landscape);
        }

        Log.i("ScrLogin", "onCreate");
        // Created before the click listeners below, which are this controller.
        loginController = new LoginController(this);

        EditText etPassword = (EditText) findViewById(R.id.et_password);
        etPassword.setTypeface(Typeface.SANS_SERIF);
        etPassword.setTransformationMethod(new PasswordTransformationMethod());

        // sets on-click listeners for the terms link and the login button.
        ((TextView) findViewById(R.id.tv_tnc)).setOnClickListener(loginController);
        ((Button) findViewById(R.id.btn_login)).setOnClickListener(loginController);

        Intent intent = getIntent();

        // checks to see if we are getting any data from the previous Activity.
        hasBundledData = intent.getBooleanExtra("HAS_BUNDLED_DATA", false);
        // An error message takes priority. The username is filled in only when no ERROR_MESSAGE
        // extra is present.
        if (hasBundledData) {
            // shows the error message if one was passed, otherwise fills in
            // the passed username.
            String errorMessage = intent.getStringExtra("ERROR_MESSAGE");

            if (errorMessage != null) {
                // An empty title is passed, so the dialog shows the message only.
                showOkDialog("", errorMessage);
            } else {
                userName = intent.getStringExtra("USER_NAME");

                EditText etName = (EditText) findViewById(R.id.et_username);
                etName.setText(userName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        loginController.close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Registers the controller for network state changes and makes it
        // track this Activity.
        Log.e("ScrLogin", "onResume");
        if (loginController == null) {
            loginController = new LoginController(this);
        }
        // Registered on every resume and cleared in onPause, so network callbacks reach the
        // controller only while this screen is in the foreground.
        NetworkBroadcastReceiver.setStateListener(loginController);
        loginController.setCurrentActivity(this);
        // onOptionsItemSelected sets the previous activity to this screen. Resuming here resets it
        // to null.
        loginController.setPreviousActivity(null);

        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e("ScrLogin", "onPause");
        super.onPause();
        // Cleared after super.onPause, pairing with the registration in onResume.
        NetworkBroadcastReceiver.clearStateListener(loginController);
    }

    /**
     * Method that creates and displays Login In Progress and Dismiss Button
     * This calls the function defined in GuiUtils.java.
     *
     * @param errorCode
     *            String error code value displayed on screen
     */
    public void showMessage(String errorCode) {
        // Cancelling the progress dialog goes to dismissClickListener, which holds this activity
        // from construction.
        GuiUtils.showProgressWithCancel(this, errorCode, dismissClickListener);
    }

    /**
     * Method that creates and displays a dialog with an OK button.
     *
     * @param title
     *            Dialog title
     * @param message
     *            Dialog message value displayed on screen
     */

    public void showOkDialog(String title, String message) {
        DialogCreator dialogCreator = new DialogCreator();
        // okClickListener handles the OK press for both startup error messages and later login
        // messages.
        dialogCreator.showDialog(this, title, message, getString(R.string.btn_ok), okClickListener);
    }

    /**
     * Dismissed Login
     */
    DialogInterface.OnClickListener dismissClickListener = new CancelLoginDialogListener(this);

    /**
     * For "OK" button on the message dialog
     */
    DialogInterface.OnClickListener okClickListener = new LoginConfirmListener(this);

    /**
     * Method that handles the login result message
     *
     * @param isSuccessful
     *            whether the login succeeded
     * @param errorMessage
     *            String value to be shown on screen
     * @param errorCode
     *            error code of the result
     */
    public void onLoginError(final boolean isSuccessful, final String errorMessage, final int errorCode) {
        Log.d("ScrLogin", "Error Code == " + errorMessage);
        // Both success and failure go through here. The result is handed to the UI thread, so
        // callers may be on a worker thread.
        runOnUiThread(new LoginResultRunnable(this, isSuccessful, errorCode, errorMessage));
    }

    /**
     * Gets Username entered
     *
     * @return String value of username entered
     */
    public String getUsername() {
        // An empty field yields "", not null.
        return ((EditText) findViewById(R.id.et_username)).getText().toString();
    }

    /**
     * Gets Password entered for login
     *
     * @return String value of password entered
     */
    public String getPassword() {
        return ((EditText) findViewById(R.id.et_password)).getText().toString();
    }

    /**
     * Gets "Remember Me" checkbox information
     *
     * @return Boolean value of checkbox returned if checked or not
     */

    public boolean isRememberMeChecked() {
        return ((CheckBox) findViewById(R.id.cb_remember_me)).isChecked();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.info_settings_options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Set before the switch, so it happens even for items handled by the default branch.
        loginController.setPreviousActivity(this);
        boolean value = true;

        switch (item.getItemId()) {
        case R.id.itm_settings:
            hideKeyboard();
            openSettings();
            break;
        case R.id.itm_info:
            hideKeyboard();
            openInfo();
            break;
        default:
            value = super.onOptionsItemSelected(item);
        }

        return value;
    }

    private void openSettings() {
        Intent intent = new Intent(getApplicationContext(), ScrSettingsTabs.class);
        intent.putExtra("HAS_BUNDLED_DATA", true);
        intent.putExtra("FROM_LOGIN_SCREEN", true);
        // SINGLE_TOP means an instance already on top receives the intent in onNewIntent instead
        // of onCreate, so these extras are not read in onCreate then.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void openInfo() {
        Intent intent = new Intent(getApplicationContext(), ScrInfo.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Opens the info screen with bundled data set.
     */
    public void openInfoWithBundledData() {
        // Unlike openInfo, no flags are set, so a new ScrInfo is started. The extra makes it open
        // the Terms tab.
        Intent intent = new Intent(getApplicationContext(), ScrInfo.class);
        intent.putExtra("HAS_BUNDLED_DATA", true);
        startActivity(intent);
    }

    /**
     * Hides the software keyboard if it is open.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) MobileCenterApplication.appContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, getCurrentFocus() returns null. The exception that follows is
            // caught and only printed.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has finished this activity.
        GUIEngine.active = true;
    }

    /**
     * Repeats the background choice from onCreate for the new orientation, for the layout variant
     * in use.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ScrollView scrollView;
        if (MobileCenterApplication.isTabletLayout(this)) {
            scrollView = (ScrollView) findViewById(R.id.sv_login_tablet);
        } else {
            scrollView = (ScrollView) findViewById(R.id.sv_login);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            scrollView.setBackgroundResource(R.drawable.bg);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scrollView.setBackgroundResource(R.drawable.bg_landscape);
        }
    }
}
