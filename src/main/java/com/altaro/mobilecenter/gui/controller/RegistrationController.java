/*
 * Runs the server-registration screen. It handles clicks on the screen's buttons and service list,
 * checks that a typed URL starts with the https prefix, and saves servers through
 * ServerMasterController. It also starts RegistrationWorkerThread either to register the device or
 * to check an existing registration. The constructor adds this object as a CoreFacade listener and
 * close() removes it, and the overridden callbacks (isRegistredResponseWithErroCode,
 * registeredDeviceWithKey, handleRegistrationError, registrationResponse) handle the outcomes.
 * selecteServerUrl is set before each worker starts and is written to CoreFacade on success, while
 * oldRegistrationUrl keeps the previous server URL so a failure can restore it.
 */
package com.altaro.mobilecenter.gui.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.core.ServerMasterController;
import com.altaro.mobilecenter.auth.SessionManager;
import com.altaro.mobilecenter.layout.ServerInfo;
import com.altaro.mobilecenter.layout.SettingsManager;
import com.altaro.mobilecenter.gui.AppPreferences;
import com.altaro.mobilecenter.gui.DialogCreator;
import com.altaro.mobilecenter.gui.GuiUtils;
import com.altaro.mobilecenter.gui.ScrRegistration;

public class RegistrationController extends BaseController implements
    View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = "RegistrationController";

    /**
     * Its length sets how many leading characters of the entered URL are compared with the
     * txt_https string resource. It is also the URL text prefilled when a new service is added.
     */
    private static final String HTTPS = "https://";

    ScrRegistration _registrationActivity;

    /**
     * List position of the last tapped service. When registrationResponse updates an existing
     * current server, it reads the service name at this position, so onItemClick must have set it
     * beforehand.
     */
    private int selectedServicePosition;

    /**
     * Server URL the next registration or check targets. It is set by executeRegistrationTask or
     * onItemClick and written to CoreFacade on success.
     */
    String selecteServerUrl;

    /**
     * CoreFacade server URL captured when a registration starts. handleRegistrationError puts it
     * back, so a failed attempt leaves the earlier server active.
     */
    private String oldRegistrationUrl;

    /**
     * Message codes handed to RegistrationWorkerThread to choose between registering and checking
     * an existing registration.
     */
    static final int ACTION_REGISTER = 1;

    static final int ACTION_CHECK_REGISTERED = 2;

    private DialogInterface.OnClickListener cancelButtonClickListener =
        new RegistrationUnregisterClickListener(this);

    private DialogInterface.OnClickListener dialogButtonClickListener =
        new RegistrationCancelClickListener(this);

    /**
     * The CoreFacade subscription made here stays until close() removes it.
     */
    public RegistrationController(ScrRegistration registrationActivity) {
        super(registrationActivity);
        _registrationActivity = registrationActivity;
        CoreFacade.getInstance().addListener(this);
    }

    /**
     * Starts a worker in check-registered mode. onItemClick calls it only after setting
     * selecteServerUrl.
     */
    final void connectToServer() {
        RegistrationWorkerThread rwt = new RegistrationWorkerThread(this);
        rwt.setMessageWhat(ACTION_CHECK_REGISTERED);
        rwt.start();
    }

    /**
     * @param message   message in which "$" stands for the server URL
     * @param serverUrl URL put in place of "$"
     */
    private void displayAlertDialog(String message, String serverUrl) {
        // Shows a yes/no dialog whose answer goes to RegistrationConfirmClickListener.
        // String.replace swaps every "$", so "Use $ now? $" with "srv" becomes "Use srv now? srv".
        RegistrationConfirmClickListener dcl = new RegistrationConfirmClickListener(
            this);
        String msg = message.replace("$", serverUrl);
        DialogCreator dialogCreator = new DialogCreator();
        dialogCreator.showDialog(
            _registrationActivity,
            "",
            msg,
            _registrationActivity.getString(R.string.btn_yes),
            _registrationActivity.getString(R.string.btn_no),
            dcl);
    }

    /**
     * @return 0 if the entered URL is valid, 1 otherwise
     */
    public int _validateAndRegisterDevice() {
        // Starts as failure, so an exception or either failed check returns 1.
        int result = 1;

        try {
            // The entry dialog is closed before checking, and any problem is reported in a
            // separate alert.
            _registrationActivity.getAlertDialog().dismiss();
            _registrationActivity.removeDialogView();

            String txtUrl = _registrationActivity.getUrlEditText().getText().toString();
            // An entry equal to the bare prefix text counts as no URL entered.
            if (txtUrl.equals(_registrationActivity.getString(R.string.txt_https))) {
                _registrationActivity.displayAlertDialog(_registrationActivity.getString(R.string.msg_please_enter_url));
            } else if (txtUrl.length() < HTTPS.length()
                || !txtUrl.substring(0, HTTPS.length()).equals(_registrationActivity.getString(R.string.txt_https))) {
                // Reached when the entry is shorter than HTTPS or its first HTTPS.length()
                // characters differ from txt_https. For example, "ftp" (3 characters) fails on
                // length, so substring is never called with an end past the string.
                _registrationActivity.displayAlertDialog(_registrationActivity.getString(R.string.msg_url_not_in_proper_format));
            } else
                result = 0;
        } catch (Exception e) {
            // Errors are only printed; result stays 1, so onClick does not save or register.
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void close() {
        // Undoes the constructor's addListener before BaseController.close runs.
        CoreFacade.getInstance().removeListener(this);
        super.close();
    }

    public void deleteAndRefreshServiceList(int selectedIndexInner) {
        // A nonzero result from deleteServer is treated as a database failure. Only success
        // reloads the list, so a failed deletion leaves the list as it was.
        if (ServerMasterController.getInstance().deleteServer(selectedIndexInner) != 0) {
            GuiUtils.showErrorDialog(_registrationActivity,
                _registrationActivity.getString(R.string.msg_error_while_saving_to_db));
        } else {
            Log.i(LOG_TAG, "deleteAndRefreshServiceList");
            _registrationActivity.loadServiceList();
        }
    }

    public void executeRegistrationTask(String url) {
        Log.i(LOG_TAG, "executeRegistrationTask started");
        selecteServerUrl = url;
        // The URL active before this attempt is saved for handleRegistrationError to restore.
        oldRegistrationUrl = CoreFacade.getInstance().getServerUrl();

        RegistrationWorkerThread rwt = new RegistrationWorkerThread(this);
        rwt.setMessageWhat(ACTION_REGISTER);
        rwt.start();
    }

    public DialogInterface.OnClickListener getCancelButtonClickListener() {
        return cancelButtonClickListener;
    }

    public DialogInterface.OnClickListener getDialogButtonClickListener() {
        return dialogButtonClickListener;
    }

    @Override
    public void handleRegistrationError(int reason, String name) {
        Log.e(LOG_TAG, "handleRegistrationError    :   " + reason);
        // Restores the URL saved by executeRegistrationTask; if that method never ran, the field
        // is still null.
        CoreFacade.getInstance().setMobileServerUrl(oldRegistrationUrl);

        // Outside registration mode the base controller also handles the error.
        if (!_registrationActivity.isRegistrationMode()) {
            super.handleRegistrationError(reason, name);
        }
        // Setting the name and clearing the login each have their own try, so a failure in one
        // does not skip the other.
        try {
            SettingsManager.getInstance().setName(name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            SessionManager.getInstance().clearLogin();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // All listed codes go to viewServerError, and 16 and 17 also close the progress indicator
        // first. Any other code goes to registrationResponse, which picks the success or failure
        // path from the code.
        switch (reason) {

            case 11:
            case 2:
            case 404:
            case 101:
            case 12:
            case 21:
                viewServerError(reason);
                break;

            case 14:
            case 15:
            case 10:
            case 18:
            case 22:
            case 23:
            case 24:
            case 103:
            case 104:
            case 13:
                viewServerError(reason);
                break;

            case 16:
            case 17:
                GuiUtils.dismissProgress();
                viewServerError(reason);
                break;

            default:
                registrationResponse(reason);
                break;
        }
    }

    @Override
    public void isRegistredResponseWithErroCode(final int erroCode, final String registrationName) {
        Log.i(LOG_TAG, "isRegistredResponseWithErroCode    :   " + erroCode);

        try {
            {
                // Code 0 means the check succeeded, and the chosen URL becomes the CoreFacade
                // server URL.
                if (erroCode == 0) {

                    CoreFacade.getInstance().addListener(this);
                    SettingsManager.getInstance().setName(registrationName);
                    CoreFacade facade = CoreFacade.getInstance();
                    facade.setMobileServerUrl(selecteServerUrl);

                    // A blank registration name means the device is not yet registered there, so a
                    // full registration starts for the same URL. Otherwise the refresh timer
                    // restarts and the login view opens.
                    if (GuiUtils.isBlank(registrationName)) {
                        executeRegistrationTask(selecteServerUrl);
                    } else {
                        facade.startRefreshTimer();
                        ServerMasterController smc = ServerMasterController.getInstance();
                        int serverID = smc.getServerIdForUrl(facade.getServerUrl());
                        // -1 means no stored server has this URL; that case is only logged and
                        // login still proceeds.
                        if (serverID != -1) {
                            smc.updateLastAccessed(serverID);
                        } else {
                            Log.d(LOG_TAG, "Invalid Server ID");
                        }
                        _registrationActivity.showLoginView();

                    }
                } else {
                    // Nonzero codes are handed to RegistrationErrorRunnable on the UI thread,
                    // while the success path calls the screen directly.
                    _registrationActivity.runOnUiThread(new RegistrationErrorRunnable(
                        this,
                        erroCode));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "Exception : RegisterNextTimeViewController :: isRegistredResponseWithErroCode : ");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_done:
                ((InputMethodManager) _registrationActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    _registrationActivity.getUrlEditText().getWindowToken(),
                    0);
                // Acts only while the URL entry dialog is showing, so a tap after it closed does
                // nothing.
                if (_registrationActivity.getAlertDialog() != null && _registrationActivity.getAlertDialog().isShowing()) {
                    // Validation dismisses the dialog whether or not the URL is valid.
                    int errorCode = _validateAndRegisterDevice();

                    if (errorCode == 0) {

                        // On first launch the entered URL is registered at once; otherwise it is
                        // only saved to the server list.
                        if (_registrationActivity.isFirstLaunch()) {
                            _registrationActivity.showCancelableError(_registrationActivity.getString(R.string.msg_registering_device));
                            executeRegistrationTask(_registrationActivity.getUrl());
                        } else {
                            ServerMasterController smc = ServerMasterController.getInstance();

                            // In edit mode the screen's selected index is the ServerInfo id, and
                            // the same id goes to both duplicate checks and to updateServer.
                            if (_registrationActivity.isEditMode()) {
                                // Editing existing Server
                                ServerInfo si = new ServerInfo(
                                    _registrationActivity.getSelectedIndex(),
                                    _registrationActivity.getServiceName(),
                                    _registrationActivity.getUrl(),
                                    "");

                                // The name is checked before the URL, so when both clash only the
                                // name message appears.
                                if (smc.isServerNameDuplicate(_registrationActivity.getServiceName(), si.getServerId())) {
                                    _registrationActivity.displayAlertDialog(_registrationActivity.getString(R.string.msg_service_name_exist));
                                } else if (smc.isUrlDuplicate(_registrationActivity.getUrl(), si.getServerId())) {
                                    _registrationActivity.displayAlertDialog(_registrationActivity.getString(R.string.msg_url_exists));
                                } else {
                                    // Any nonzero result counts as a database error. On success
                                    // the list reloads and edit mode ends.
                                    if (si.updateServer() != 0) {
                                        _registrationActivity.displayAlertDialog(_registrationActivity.getString(R.string.msg_error_in_saving_url_to_database));
                                    } else {
                                        Log.i(LOG_TAG, "reload service list, server data edited ");
                                        _registrationActivity.loadServiceList();
                                        _registrationActivity.setEditMode(false);
                                    }
                                }
                            } else {
                                // A new server gets id -1 and an empty fourth field before the
                                // same duplicate checks and insertServer.
                                ServerInfo si = new ServerInfo(
                                    -1,
                                    _registrationActivity.getServiceName(),
                                    _registrationActivity.getUrl(),
                                    "");

                                if (smc.isServerNameDuplicate(_registrationActivity.getServiceName(), si.getServerId())) {
                                    _registrationActivity.displayAlertDialog(_registrationActivity.getString(R.string.msg_service_name_exist));
                                } else if (smc.isUrlDuplicate(_registrationActivity.getUrl(), si.getServerId())) {
                                    _registrationActivity.displayAlertDialog(_registrationActivity.getString(R.string.msg_url_exists));
                                } else {
                                    if (si.insertServer() != 0) {
                                        _registrationActivity.displayAlertDialog(_registrationActivity.getString(R.string.msg_error_in_saving_url_to_database));
                                    } else {
                                        Log.i(LOG_TAG, "reload service list, service added to list");
                                        _registrationActivity.loadServiceList();
                                        _registrationActivity.setEditMode(false);
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            case R.id.btn_cancel:
                ((InputMethodManager) _registrationActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    _registrationActivity.getUrlEditText().getWindowToken(),
                    0);
                // Closes the entry dialog only if it is open, but edit mode is reset either way.
                if (_registrationActivity.getAlertDialog() != null && _registrationActivity.getAlertDialog().isShowing()) {
                    _registrationActivity.getAlertDialog().dismiss();
                    _registrationActivity.removeDialogView();
                }
                _registrationActivity.setEditMode(false);
                break;

            case R.id.add_service:

                // Add unlocks the fields and fills them empty, with the URL prefilled with HTTPS
                // so only the rest needs typing.
                _registrationActivity.setFieldsLocked(false);

                _registrationActivity.fillServiceFields(HTTPS, "", false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(@SuppressWarnings("rawtypes") AdapterView adapterView,
        View view, int position, long id) {
        // Kept for registrationResponse, which later reads the service name at this position.
        selectedServicePosition = position;

        ServerInfo currentServer = (ServerInfo) _registrationActivity.getServices().get(
            position);
        ServerMasterController smc = ServerMasterController.getInstance();

        // Tapping the server already in use does nothing unless the screen is in registration
        // mode.
        if (currentServer.getServerId() != smc.getCurrentServerId()
            || _registrationActivity.isRegistrationMode()) {

            selecteServerUrl = ((ServerInfo) _registrationActivity.getServices().get(position)).getUrl();

            String dailogMessage = _registrationActivity.getString(R.string.SetServerUrl);

            // In registration mode the check starts at once behind a cancelable progress message.
            // Otherwise the user first confirms a dialog that names the URL.
            if (_registrationActivity.isRegistrationMode()) {
                {
                    _registrationActivity.showCancelableError(_registrationActivity.getString(R.string.msg_registering_device));
                    connectToServer();
                }
            } else {
                displayAlertDialog(dailogMessage, selecteServerUrl);
            }
        }
    }

    public void registerToMobileServer(String url) {
        try {
            CoreFacade facade = CoreFacade.getInstance();
            // The refresh timer is stopped before CoreFacade.register is called with this
            // controller. Exceptions are logged, not rethrown.
            facade.stopRefreshTimer();
            facade.register(url, this);
        } catch (Exception ex) {
            Log.e(LOG_TAG, " registerToMobileServer : exception : " + ex.getStackTrace());
        }
    }

    @Override
    public void registeredDeviceWithKey(String deviceKey, boolean isAutoLoginEnabled) {
        Log.i(LOG_TAG, "registeredDeviceWithKey    :   " + deviceKey);
        // The device key is stored as the name along with the auto-login flag, the login is
        // cleared and selecteServerUrl is committed. registrationResponse(0) runs even if one of
        // these steps threw.
        super.registeredDeviceWithKey(deviceKey, isAutoLoginEnabled);

        try {
            SettingsManager settingsManager = SettingsManager.getInstance();
            settingsManager.setName(deviceKey);
            settingsManager.setAutoConnect(isAutoLoginEnabled);

            SessionManager.getInstance().clearLogin();

            CoreFacade facade = CoreFacade.getInstance();
            facade.setMobileServerUrl(selecteServerUrl);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        registrationResponse(0);
    }

    @Override
    public void registrationResponse(int statusCode) {

        Log.i(LOG_TAG, "registrationResponse   :   " + statusCode);

        // Status 0 is success; any other status takes the error branch below.
        if (statusCode == 0) {
            AppPreferences.setRegistered(false);
            if (_registrationActivity.isRegistrationMode()) {
                ServerMasterController smc = ServerMasterController.getInstance();
                CoreFacade facade = CoreFacade.getInstance();

                ServerInfo si;
                int currentServerId = smc.getCurrentServerId();
                // -1 means no current server, so the CoreFacade URL is inserted as a new entry. It
                // is named after the screen's service name, or gets an empty name when the screen
                // has no URL.
                if (currentServerId == -1) {
                    if (_registrationActivity.getUrl() != null) {
                        si = new ServerInfo(
                            -1,
                            _registrationActivity.getServiceName(),
                            facade.getServerUrl(),
                            GuiUtils.currentTimestamp());
                    } else {
                        si = new ServerInfo(
                            -1,
                            "",
                            facade.getServerUrl(),
                            GuiUtils.currentTimestamp());
                    }
                    if (si != null) {
                        if (si.insertServer() != 0) {
                            _registrationActivity.runOnUiThread(new RegistrationSaveErrorRunnable(
                                this));
                        }
                    }
                } else {
                    // For an existing current server, the name of the service at
                    // selectedServicePosition is kept while the URL and timestamp are rewritten.
                    // Last-accessed is updated only if that update succeeds, and nothing is saved
                    // when the screen has no URL.
                    if (_registrationActivity.getUrl() != null) {
                        ServerInfo s = (ServerInfo) _registrationActivity.getServices().get(selectedServicePosition);
                        String serviceName = s.getName();
                        si = new ServerInfo(
                            currentServerId,
                            serviceName,
                            facade.getServerUrl(),
                            GuiUtils.currentTimestamp());
                        if (si.updateServer() != 0) {
                            _registrationActivity.runOnUiThread(new RegistrationSaveErrorRunnable(
                                this));
                        } else {
                            smc.updateLastAccessed(currentServerId);
                        }
                    }
                }
            }
            // Success opens the login view in every case, even after a save error, which is
            // reported separately on the UI thread.
            _registrationActivity.showLoginView();

        } else {
            // In registration mode a failure closes the progress indicator and shows the code's
            // description; otherwise BaseController handles it.
            if (_registrationActivity.isRegistrationMode()) {
                GuiUtils.dismissProgress();
                GuiUtils.showErrorDialog(
                    _registrationActivity,
                    getErrorDescriptionForErroCode(statusCode));
            } else {
                super.registrationResponse(statusCode);
            }
        }
    }

    @Override
    public void viewServerError(int errorCode) {
        Log.e(LOG_TAG, "viewServerError    :   " + errorCode);
        // The description is shown through the screen's showMessageOnUiThread helper.
        String errorDescription = getErrorDescriptionForErroCode(errorCode);
        _registrationActivity.showMessageOnUiThread(errorDescription);
    }

}
