/*
 * Keeps the app's one login session: a lazily created shared instance holds credential fields, the
 * current ConnectionSettings and the listeners to notify. startLogin or loginWithCredentials fill
 * the fields and ask MobileServerClient to log in, passing this object as its callbacks.
 * onSessionResult then builds the stored session from those fields and forwards the outcome
 * through loginResponseCallback to the caller's listener. restoreSession rebuilds a session from
 * AppPreferences, and clearLogin wipes both the preferences and the session and then reports a
 * logout. Most getters read from the session and fall back to empty, false, 0 or -1 when there is
 * none, while the setters need a session to exist.
 */
package com.altaro.mobilecenter.auth;

import android.util.Log;

import com.altaro.mobilecenter.core.ServerMasterController;
import com.altaro.mobilecenter.core.login.MobileServerClient;
import com.altaro.mobilecenter.gui.AppPreferences;
import com.altaro.mobilecenter.layout.ConnectionSettings;

public class SessionManager implements LoginCallback, LogoutCallback, SessionCallback {

	/**
	 * Created by the first getInstance call and never reset afterwards.
	 */
	private static SessionManager instance = null;
	/**
	 * Working copies used while a login is in flight; resetFields clears userId and tokenId once
	 * onSessionResult has built the session from them.
	 */
	private String userId;
	private String password;
	private String tokenId;
	/**
	 * -1 means no server; clearLogin and restoreSession both store that value.
	 */
	private int serverId;
	private boolean isAdmin;
	private boolean savePassword;
	private int licenseDays;
	private static final String TAG = SessionManager.class.getSimpleName();
	private ConnectionSettings session;
	private LoginCallback loginListener;
	private LogoutCallback logoutListener;

	/**
	 * Follows the latest login result and is cleared by clearLogin and logoutResponseCallback; it
	 * does not track whether session is null, so restoreSession can build a session while this
	 * stays false.
	 */
	private boolean loggedIn = false;

	private SessionManager() {

	}

	public static SessionManager getInstance() {
		if (instance == null)
			instance = new SessionManager();
		return instance;
	}

	/**
	 * Requires a session; the mode is stored through setPort, the same value getLicenseDays later
	 * reads back.
	 */
	public void setSessionMode(int mode) {
		session.setPort(mode);
	}

	/*
	 * Call to MobileServerClient
	 */
	public void startLogin(LoginCallback loginListener) {

		// Without a session the credentials come from AppPreferences; userId and password are
		// replaced only when a non-empty username is stored, otherwise the values already in the
		// fields are sent.
		if (session == null) {
			String _Username = AppPreferences.getUsername();
			String _Password = AppPreferences.getPassword();
			if (_Username != null && _Username.compareTo("") != 0) {
				userId = _Username;
				password = _Password;
			}
			isAdmin = AppPreferences.isAdmin();
			savePassword = AppPreferences.isRememberMe();
			licenseDays = AppPreferences.getDays();

		} else {
			// With a session, each field is read from the same getter that onSessionResult and
			// restoreSession use for it, e.g. userId from getServerAddress and licenseDays from
			// getPort.
			userId = session.getServerAddress();
			password = session.getPassword();
			isAdmin = session.isSaveCredentials();
			savePassword = session.isSslEnabled();
			licenseDays = session.getPort();
		}

		// Must be stored before login is called, because the result is forwarded to this listener.
		this.loginListener = loginListener;
		// This object is passed for both callback arguments, so results come back through its own
		// methods.
		MobileServerClient.getInstance().login(userId, password, this, this);
	}

	/**
	 * Storing the listener first lets the logoutResponseCallback fired inside clearLogin reach it.
	 */
	public void logout(LogoutCallback logoutListener) {
		this.logoutListener = logoutListener;
		clearLogin();
	}

	@Override
	public void onSessionResult(ConnectionSettings session, boolean status, int errorCode) {
		// The session parameter shadows the field: plain reads of session here are the server's
		// reply, while this.session receives the newly built settings.
		try {
			if (status) {
				// serverId comes from ServerMasterController and tokenId from the reply's getHost,
				// and the reply's isAdmin and licenseDays overwrite the values set before login.
				ServerMasterController serverCon = ServerMasterController.getInstance();
				serverId = serverCon.getCurrentServerId();

				tokenId = session.getHost();
				isAdmin = session.isSaveCredentials();
				licenseDays = session.getPort();

				Log.i("_userId   :  ", userId);
				Log.i("_pwd      :  ", "****");
				Log.i("_tokenId  :  ", "****");
				Log.i("_isAdmin  :  ", isAdmin ? "true" : "false");
				Log.i("_licenseDays  :  ", licenseDays + "");
				Log.i("_isSavePwd  :  ", savePassword ? "true" : "false");
				// This local userId is the id that addUserInfo returns for this user and server;
				// it is not the field this.userId and becomes the last constructor argument.
				int userId = serverCon.addUserInfo(this.userId, serverId);
				this.session = new ConnectionSettings(this.userId, password, tokenId,
								session.getUsername(), isAdmin, savePassword, session.isAutoReconnect(),
								licenseDays, userId);

				// Runs after the settings are built, so clearing userId and tokenId no longer
				// affects the stored session, which getUserId reads instead.
				resetFields();
			}

			// Only error code 2 clears the stored login, which fires logoutResponseCallback before
			// the login listener hears of the failure; other failures keep the preferences and the
			// session.
			if (!status) {
				if (errorCode == 2) {
					clearLogin();
				}
			}
			// Reached on both success and failure, so the caller's listener gets the result unless
			// an earlier step threw.
			loginResponseCallback(status, errorCode);

		} catch (Exception e) {
			// Any exception, including one thrown by the caller's listener, is printed and
			// swallowed, so the listener may then receive no result at all.
			e.printStackTrace();
		}
	}

	public void setAsLastAccess(Object item, int videoPlayStatus) {
		session.getSession().setAsLastAccess(item, videoPlayStatus);
	}

	public void setServer(String server) {
		session.replaceHost(server);
	}

	/**
	 * Uses the supplied credentials directly, skipping AppPreferences and any existing session;
	 * isAdmin and licenseDays are left for onSessionResult to fill.
	 */
	public void loginWithCredentials(String _userId, String _password, boolean isSavePwd, LoginCallback loginListener) {
		this.userId = _userId;
		this.password = _password;
		this.savePassword = isSavePwd;
		this.loginListener = loginListener;
		MobileServerClient.getInstance().login(this.userId, this.password, this, this);
	}

	public void setAdmin(boolean admin) {
		session.storeSaveCredentials(admin);
	}

	public void setTransportProtocol(int transportProtocol) {
		session.getSession().setTransportProtocol(transportProtocol);
	}

	public void setUserName(String username) {
		session.setUsernameAndStore(username);
	}

	public void setAutoLogin(boolean autoLogin) {
		session.setAutoReconnectAndStore(autoLogin);
	}

	/**
	 * Same as restoreSession, including its side effect of replacing or dropping the session.
	 */
	public boolean canRestoreSession() {
		return restoreSession();
	}

	/**
	 * Cancels any login in flight before wiping the stored login; the logout notice goes to
	 * whatever listener an earlier logout call stored.
	 */
	public void endSession() {
		MobileServerClient.getInstance().cancelLogin();
		clearLogin();
	}

	public void setScreenLock(boolean screenLock) {
		session.getSession().setScreenLock(screenLock);
	}

	public boolean restoreSession() {
		boolean returnValue = false;
		// A non-empty extra preference selects the controller's current server id; otherwise
		// serverId becomes -1.
		String _tokenId = AppPreferences.getExtra();

		if (_tokenId != null && _tokenId.compareTo("") != 0) {
			serverId = ServerMasterController.getInstance().getCurrentServerId();
		} else {
			serverId = -1;

		}
		String _userId = AppPreferences.getUsername();
		// A missing or empty stored username means there is nothing to restore, so any existing
		// session is dropped and false is returned.
		if (_userId == null || _userId.compareTo("") == 0) {
			session = null;
		} else {
			// The password is taken from the new settings only when isSslEnabled, the same flag
			// read into savePassword, is true; otherwise the previously held password stays.
			session = new ConnectionSettings();
			userId = session.getServerAddress();
			if (session.isSslEnabled()) {
				password = session.getPassword();
			}
			isAdmin = session.isSaveCredentials();
			savePassword = session.isSslEnabled();
			licenseDays = session.getPort();
			returnValue = true;
		}
		return returnValue;
	}

	public boolean hasSession() {
		return session != null;
	}

	/**
	 * The token is read through getHost; an empty string means there is no session.
	 */
	public String getTokenId() {

		if (session != null) {
			Log.d(TAG, "getCurrentTokenId  TokenId :   ****");
			return session.getHost();
		}
		return "";
	}

	public boolean isAdmin() {
		if (session != null) {
			return session.isSaveCredentials();
		}
		return false;
	}

	public String getUserId() {
		if (session != null)
			return session.getServerAddress();
		return "";
	}

	public String getPassword() {

		if (session != null)
			return session.getPassword();
		return "";
	}

	public boolean isSavePassword() {

		if (session != null)
			return session.isSslEnabled();
		return false;
	}

	public int getLicenseDays() {

		if (session != null)
			return session.getPort();
		return 0;
	}

	public String getServerName() {

		if (session != null)
			return session.getUsername();
		return "";
	}

	@Override
	public void loginResponseCallback(boolean isLoginSuccess, int errorCode) {
		// loggedIn is updated before the listener runs, so isLoggedIn is already current inside
		// it; loginListener must have been set by startLogin or loginWithCredentials.
		loggedIn = isLoginSuccess;
		loginListener.loginResponseCallback(isLoginSuccess, errorCode);
	}

	@Override
	public void logoutResponseCallback() {

		// The logout listener is optional here, unlike loginListener, and loggedIn is cleared
		// either way.
		if (logoutListener != null)
			logoutListener.logoutResponseCallback();
		loggedIn = false;
	}

	public boolean isCameraEnabled() {
		if (session != null)
			return session.isAutoReconnect();
		return false;
	}

	public int getDatabaseUserId() {
		if (session != null)
			return session.getSession().getUserId();
		return -1;
	}
	
	public boolean isScreenLock() {
		if (session != null)
			return session.getSession().isScreenLock();
		return false;
	}

	/**
	 * -1 is the same no-value marker that getDatabaseUserId returns without a session and that
	 * clearLogin stores in serverId.
	 */
	public int getNoneId() {
		return -1;
	}

	/**
	 * Overwrites every stored login preference with empty, false or 0, drops the session and then
	 * reports a logout; reached from logout, endSession and error code 2.
	 */
	public void clearLogin() {
		AppPreferences.setUsername("");
		AppPreferences.setPassword("");
		AppPreferences.setSupportInfo("");
		AppPreferences.setAdmin(false);
		AppPreferences.setRememberMe(false);
		AppPreferences.setFlagZero(false);
		AppPreferences.setDays(0);
		loggedIn = false;
		if (session != null) {
			session = null;
		}
		serverId = -1;
		logoutResponseCallback();
	}

	/**
	 * Clears only userId and tokenId; password and the other fields keep their values for a later
	 * startLogin.
	 */
	public void resetFields() {
		userId = null;
		userId = null;
		tokenId = null;
	}
	
	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * 0 when there is no session.
	 */
	public int getTransportProtocol() {
		if (session != null)
			return session.getSession().getTransportProtocol();
		return 0;
	}
}
