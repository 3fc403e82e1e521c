/*
 * Caches a name, an auto-connect flag and a token from AppPreferences behind a lazily created
 * shared instance, and each setter writes all three back through save.
 */
package com.altaro.mobilecenter.layout;

import com.altaro.mobilecenter.gui.AppPreferences;

public class SettingsManager {

	private String name;
	private boolean autoConnect;
	private String token = "";
	private static SettingsManager instance;
	private boolean configured;

	public SettingsManager() {
		try {
			load();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Configured means the name is non-empty, and a failed load leaves the defaults, so it
		// stays false.
		configured = (name != null && !name.equals(""));
	}

	public static SettingsManager getInstance() {
		if (instance == null) {
			instance = new SettingsManager();
		}
		return instance;
	}

	private void load() {
		String saved = AppPreferences.getKey();
		if (saved != null) {
			name = saved;
		}
		autoConnect = AppPreferences.isFlagZero();
		saved = AppPreferences.getExtra();
		if (saved != null) {
			// Without a saved value the token stays the empty string.
			token = saved;
		}
	}

	private void save() {
		AppPreferences.setKey(name);
		AppPreferences.setFlagZero(autoConnect);
		AppPreferences.setExtra(token);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// A null name keeps the current one but still saves.
		if (name != null) {
			this.name = name;
		}
		save();
		configured = (this.name != null && !this.name.equals(""));
	}

	public void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
		save();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
		try {
			save();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isConfigured() {
		return configured;
	}
}
