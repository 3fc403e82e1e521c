/*
 * Describes one server entry and writes it to the SERVER_MASTER table, either inserting a new row
 * under the next free id or updating the name and URL of an existing one.
 */
package com.altaro.mobilecenter.layout;

import android.util.Log;

import com.altaro.mobilecenter.core.ServerMasterController;
import com.altaro.mobilecenter.util.DatabaseManager;

public class ServerInfo {
	private String insertPrefix = "INSERT INTO SERVER_MASTER VALUES";
	private String updatePrefix = "UPDATE SERVER_MASTER SET ServerName= '";
	private String name;
	private String url;
	private String username;
	private int serverId;
	private static final String logTag = ServerInfo.class.getName();
	
	public ServerInfo(int serverId, String serverName, String serverAddress, String userName) {
		this.serverId = serverId;
		this.name = serverName;
		this.url = serverAddress;
		this.username = userName;
	}

	// Doubles single quotes for use inside an SQL string literal.
	private static String escape(String value) {
		return value != null ? value.replace("'", "''") : null;
	}

	public int insertServer() {
		int result = -1;
		// Inserts only when no id is assigned yet and no row holds this URL; otherwise nothing
		// runs and -1 is returned. The new id is the table's current maximum plus one, so 3
		// becomes 4, and it is kept in serverId.
		if (serverId == -1 && ServerMasterController.getInstance().getServerIdForUrl(getUrl()) == -1){
			serverId = ServerMasterController.getInstance().getMaxUserIdFromTable("SERVER_MASTER");
			String query = insertPrefix;
			serverId += 1;
			query += "( " + serverId + " , '" + escape(this.getName()) + "' , '"
					+ escape(this.getUrl()) + "','" + escape(this.username) + "' ) ";
			result = DatabaseManager.getInstance().executeSql(query);
			Log.d(logTag, "insertServerInfoToDB    :   QUERY   :   " + query);
		}
		Log.d(logTag, "STATUS :   " + result);
		return result;
	}

	public int updateServer() {
		Log.d(logTag, "NAME:  " + getName() + "URL: " + getUrl() + " ID: " + serverId);
		// The row is matched by its UserId column against serverId.
		String query = updatePrefix + escape(getName()) + "' ,ServerURL= '"
				+ escape(this.getUrl()) + "' WHERE UserId = '" + serverId + "'";
		return DatabaseManager.getInstance().executeSql(query);
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getServerId() {
		return serverId;
	}

}
