/*
 * Holds one server connection's address, credentials, host, port and flags, and mirrors them into
 * AppPreferences. Each field pairs with one preference: serverAddress with Username, username with
 * SupportInfo, saveCredentials with Admin, sslEnabled with RememberMe, autoReconnect with
 * FlagZero, port with Days, and password with Password. The full constructor writes every value
 * through saveToPreferences, and the no-argument constructor reads them back. setPort,
 * storeSaveCredentials, setUsernameAndStore and setAutoReconnectAndStore also write their one
 * value through, while the plain setters change only the object.
 */
package com.altaro.mobilecenter.layout;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.core.ServerMasterController;
import com.altaro.mobilecenter.gui.AppPreferences;

public class ConnectionSettings {

	private String host;
	private String username;
	private String password;
	private String serverAddress;

	private boolean saveCredentials;
	private boolean sslEnabled;

	private boolean autoReconnect;
	private int port;

	private UserSettings session;

	/**
	 * Null string arguments leave their fields null. Every value is written to preferences first,
	 * then the UserSettings is built from the stored server address and the given userId.
	 */
	public ConnectionSettings(String serverAddress, String password,
			String host, String username, boolean saveCredential,
			boolean enableSsl, boolean autoReconnect, int port, int userId) {
		if (serverAddress != null) {
			this.serverAddress = serverAddress;
		}
		if (password != null) {
			this.password = password;
		}
		if (host != null) {
			this.host = host;
		}
		if (username != null) {
			this.username = username;
		}
		this.saveCredentials = saveCredential;
		this.sslEnabled = enableSsl;
		this.autoReconnect = autoReconnect;
		this.port = port;
		saveToPreferences();
		this.session = new UserSettings(getServerAddress(), userId);
	}

	/**
	 * Takes the server address from CoreFacade's user id and leaves password, sslEnabled and the
	 * session empty. It never calls saveToPreferences, but setPort still writes the port to the
	 * Days preference.
	 */
	public ConnectionSettings(String name,
			String token, boolean streamSsl, boolean autoReconnect, int port) {
		setServerAddress(null);
		setPassword(null);
		setServerAddress(CoreFacade.getInstance().getUserId());
		if (name != null) {
			setHost(name);
		}
		if (token != null) {
			setUsername(token);
		}
		setSaveCredentials(streamSsl);
		setAutoReconnect(autoReconnect);
		setPort(port);
		setSession((UserSettings) null);
	}

	public ConnectionSettings(){
		String name = AppPreferences.getUsername();
		String pw = AppPreferences.getPassword();
		String user = AppPreferences.getSupportInfo();
		int userId = -1;
		// A missing or empty saved address means nothing was stored, so the other fields keep
		// their defaults and the session gets user id -1.
		if (name != null && name.compareTo("") != 0){
			this.serverAddress = name;
			if (user != null && user.compareTo("") != 0){
				this.username = user;
			}
			this.saveCredentials = AppPreferences.isAdmin();
			this.sslEnabled = AppPreferences.isRememberMe();
			this.autoReconnect = AppPreferences.isFlagZero();
			this.port = AppPreferences.getDays();
			userId = ServerMasterController.getInstance().getCurrentUserId();
		}

		// The password is restored only together with a non-empty address.
		if (name != null && name.compareTo("") != 0 && pw != null) {
			this.password= pw;
		}
		this.session = new UserSettings(this.getServerAddress(), userId);
	}

	public void saveToPreferences() {
		AppPreferences.setUsername(serverAddress);
		AppPreferences.setSupportInfo(username);
		AppPreferences.setAdmin(saveCredentials);
		AppPreferences.setRememberMe(sslEnabled);
		AppPreferences.setFlagZero(autoReconnect);
		AppPreferences.setDays(port);
		// The password is persisted only while sslEnabled is true; otherwise the stored password
		// is left as it was.
		if (isSslEnabled()) {
			AppPreferences.setPassword(this.password);
		}
	}

	public void setPort(int port) {
		this.port = port;
		// A failure writing the preference is printed and swallowed, and the field has already
		// changed by then.
		try {
			AppPreferences.setDays(this.port);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setSession(UserSettings session) {
		this.session = session;
	}

	/**
	 * The net effect is host = proxy, so a null argument clears the host.
	 */
	public void replaceHost(String proxy) {
		if (this.getHost() != null) {
			this.setHost(null);
		}
		if (proxy != null) {
			this.setHost(proxy);
		}
	}

	public void storeSaveCredentials(boolean storeCredentials) {
		this.setSaveCredentials(storeCredentials);
		AppPreferences.setAdmin(isSaveCredentials());
	}

	public String getHost() {
		return host;
	}

	public void setUsernameAndStore(String username) {
		// The field changes only for a non-null argument, but the preference is written with the
		// argument as given, so null clears the stored value while the field keeps its old one.
		if (username != null) {
			this.setUsername(username);
		}
		AppPreferences.setSupportInfo(username);
	}

	public void setAutoReconnectAndStore(boolean autoConnect) {
		this.setAutoReconnect(autoConnect);
		try {
			AppPreferences.setFlagZero(isAutoReconnect());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setSaveCredentials(boolean saveCredentials) {
		this.saveCredentials = saveCredentials;
	}

	public boolean isSaveCredentials() {
		return saveCredentials;
	}

	public int getPort() {
		return port;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAutoReconnect(boolean autoReconnect) {
		this.autoReconnect = autoReconnect;
	}

	public String getUsername() {
		return username;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public void setSslEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAutoReconnect() {
		return autoReconnect;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public String getPassword() {
		return password;
	}

	public boolean isSslEnabled() {
		return sslEnabled;
	}

	public UserSettings getSession() {
		return session;
	}
}
