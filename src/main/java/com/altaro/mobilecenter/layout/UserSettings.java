/*
 * Keeps one user's last accessed camera or layout, its menu type, the screen lock flag and the
 * transport protocol in memory, mirrored to the USER_SETTINGS table. The constructor loads the row
 * for the user id, or stores defaults when there is none. Setters change the value, clear synced
 * and call persistSettings. persistSettings writes only while synced is false and picks UPDATE or
 * INSERT depending on whether the row exists. Loading also sets MobileCenterApplication.tabletMode
 * from the screen lock.
 */
package com.altaro.mobilecenter.layout;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.gui.MobileCenterApplication;
import com.altaro.mobilecenter.util.DatabaseManager;

public class UserSettings {
	private final static String loggingTag = UserSettings.class.getSimpleName();
	
	/**
	 * These column names are reused in every query below, but the INSERT in persistSettings relies
	 * on the table's column order instead.
	 */
	private static String menuTypeColumn = "LastAccessMenuType";
	private static String lastAccessIdColumn = "LastAccessId";
	private static String screenLockColumn = "isScreenLock";
	private static String transportProtocolColumn = "TransportProtocol";
	private static String userIdColumn = "UserId";
	
	/**
	 * True when memory matches the stored row; persistSettings writes only while it is false.
	 */
	private boolean synced;

	private int userId;
	private String initialAccessId;
	private String lastAccessId;
	
	private int lastAccessMenuType;

	private int transportProtocol;

	private boolean screenLock;
		
	public UserSettings(String defaultAccessId, int initialUserId) {
		
		userId = initialUserId;
		initialAccessId = defaultAccessId;
		
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			Cursor cursor = null;
			boolean wasItemAdded = false;
			String query;
			try{

				query = "SELECT " + menuTypeColumn + ", " + lastAccessIdColumn + ", " + screenLockColumn + ", " + transportProtocolColumn + " FROM USER_SETTINGS WHERE " + userIdColumn + " = " + this.userId;
				
				cursor = db.rawQuery(query, null);
				if(cursor != null){
					try{
						if(cursor.getCount() > 0){
							int _cols = cursor.getColumnCount();
							Log.d(loggingTag, "Column COUNT >>>>   "+ _cols);
							
							cursor.moveToFirst();
							Log.d(loggingTag, "IVUserSettings     :   Database Query  :   _lastAccessId   "+ this.lastAccessId);
							// Each row overwrites the fields, so with several rows the last one
							// wins. transportProtocol is read before setScreenLock because a
							// stored lock of 1 differs from the initial false, and setScreenLock
							// then writes at once using the values just read.
							while(!cursor.isAfterLast()){
								lastAccessMenuType = cursor.getInt(0);
								this.lastAccessId = cursor.getString(1);
								transportProtocol = cursor.getInt(3);
								this.setScreenLock((cursor.getInt(2) == 1));
					            // tabletMode is the inverse of the stored screen lock.
					            if(!this.isScreenLock()){
					                MobileCenterApplication.tabletMode = true;
					            }else{
					                MobileCenterApplication.tabletMode = false;
					            }
					            synced = true;
					            wasItemAdded = true;
							    cursor.moveToNext();
							}
						}
					}catch(Exception e){
						// If this happens before the first row is read, wasItemAdded stays false
						// and defaults are stored below.
						e.printStackTrace();
					}
				}
				// no stored settings for this user: store the defaults
	            if(wasItemAdded == false){
	                // Defaults are menu type 0, the given access id, no screen lock and protocol
	                // 1; setScreenLock(false) changes nothing here because screenLock is still
	                // false.
	                lastAccessMenuType = 0;
	                this.lastAccessId = initialAccessId;
	                Log.d(loggingTag, "this._lastAccessId     :   "+this.lastAccessId);
	                this.setScreenLock(false);
	                MobileCenterApplication.tabletMode = true;
	                Log.d("_isScreenLock = "," "+ this.isScreenLock());
	                // synced is cleared so persistSettings actually writes, then set true after
	                // the write call.
	                synced = false;
	                transportProtocol = 1;
	                this.persistSettings();
	                synced = true;
	            }
			}catch(Exception ex){
				// Any failure is only logged; fields keep whatever was assigned before it.
				Log.d(loggingTag, ""+ex.toString());
			}finally{			
	            if (cursor != null) {
	                cursor.close();
	            }
	            // The cursor is closed before the database is handed back to DatabaseManager.
	            DatabaseManager.getInstance().closeDatabase();	    
	            
			} 			
	}
	
	/**
	 * Opens the database for a lookup and closes it again; returns true when at least one row has
	 * this user id.
	 */
	private boolean userExists(int aUserId){
		boolean ret = false;
		
		DatabaseManager util = DatabaseManager.getInstance();
		SQLiteDatabase db = util.openDatabase();
		
		Cursor cursor = null;
		
		String query = "SELECT " + userIdColumn + " FROM USER_SETTINGS WHERE " + userIdColumn + " = " + aUserId;
		
		cursor = db.rawQuery(query, null);
		if(cursor.getCount()>0){
			ret = true;
		}
		cursor.close();
		util.closeDatabase();
		return ret;
	}
	
	/**
	 * Returns the executeSql result, or 0 without touching the database when synced is true; it
	 * never sets synced itself.
	 */
	private int persistSettings(){
		int ret = 0;
		if(!synced){
			String parsedLastAccessId = "";
			String parsedInitialAccessId = "";

			if(this.lastAccessId != null){
				// Single quotes are doubled for the SQL literal, e.g. O'Neil becomes O''Neil.
				parsedLastAccessId = this.lastAccessId.replace("'", "''"); // double up on ' referred to as escaping
			}
			if(this.initialAccessId != null){
				parsedInitialAccessId = this.initialAccessId.replace("'", "''"); // double up on ' referred to as escaping
			}
	
			// The screen lock is stored as 1 or 0.
			int backlight = 0;
			if(this.isScreenLock()){
			    backlight = 1;
			}
			String query = null;
			
			if(userExists(userId)){
				query = "UPDATE USER_SETTINGS SET " + menuTypeColumn + " = " + lastAccessMenuType + " , " + lastAccessIdColumn + " = '" + parsedLastAccessId + "', " + screenLockColumn + " = " + backlight + ", " + transportProtocolColumn + " = " + transportProtocol + " WHERE " + userIdColumn + " = " + userId;
			}else if(parsedInitialAccessId != null){
				// Positional INSERT: values go in the order user id, menu type, access id, lock,
				// protocol.
				query = "INSERT INTO USER_SETTINGS VALUES (" + userId + ", " + lastAccessMenuType + ", '" + parsedLastAccessId + "', " + backlight +"," + transportProtocol + ")";
			}
			DatabaseManager util = DatabaseManager.getInstance();
			ret = util.executeSql(query);
			util.closeDatabase(); 
		}
		return ret;
	}
	
	public int getTransportProtocol(){
		return transportProtocol;
	}
	
	/**
	 * Writes only when the value actually changes.
	 */
	public void setTransportProtocol(int aTransportProtocol){
		if(this.transportProtocol != aTransportProtocol){
			this.transportProtocol = aTransportProtocol;
			synced = false;
			this.persistSettings();
		}
	}
	
	/**
	 * Records a Camera as menu type 2, or a Layout as 0 when it is the default and 10 otherwise,
	 * then persists if CoreFacade has an instance; aVideoPlayStatus is only logged.
	 */
	public void setAsLastAccess(Object aObject, int aVideoPlayStatus){
		
		if(aObject instanceof Camera){
			Camera tempCamera = (Camera)aObject;
			Log.d(loggingTag, "setAsLastAccess    _lastAccessId  :   "+ this.lastAccessId);
			if((tempCamera.getCameraId().compareTo(lastAccessId) == 0) && (lastAccessMenuType == 2)){
				// the same camera is already stored as last access, nothing to write
				Log.d(loggingTag, "setAsLastAccess   IVCamera  'IF'      _lastAccessId  :   "+ this.lastAccessId);
				synced = true;
			}else{
				Log.d(loggingTag, "setAsLastAccess   IVCamera  'else'    _lastAccessId  :   "+ this.lastAccessId);
				lastAccessId = tempCamera.getCameraId();
				lastAccessMenuType = 2;
				synced = false;
			}
		}
		// Exact class match, so Layout subclasses are skipped, unlike the instanceof test for
		// Camera; a null aObject throws NullPointerException here.
		if(aObject.getClass().equals(Layout.class)){
			Layout tempLayout = (Layout)aObject;
			if(MobileCenterApplication.isLoggedIn){
				Log.d(loggingTag, "tempLayout     :   "+ tempLayout);
				Log.d(loggingTag, "tempLayout._name   :   "+ tempLayout.getName());
				Log.d(loggingTag, "_lastAccessId  :   "+ this.lastAccessId);
				Log.d(loggingTag, "_lastAccessMenuType    :   "+ lastAccessMenuType);
				Log.d(loggingTag, "aVideoPlayStatus   :   "+ aVideoPlayStatus);	 
			}
			lastAccessId = tempLayout.getName();
			if(tempLayout.isDefault()){
				lastAccessMenuType = 0;
			}else{
				lastAccessMenuType = 10;
			}
			synced = false;
		}
		// Without a CoreFacade instance the change stays in memory with synced false until a later
		// call persists it.
		if(CoreFacade.getInstance() != null){
			this.persistSettings(); // write to persistent storage
		}
	}
	
	/**
	 * Writes only when the flag actually changes.
	 */
	public void setScreenLock(boolean aScreenLock){
        if(this.screenLock != aScreenLock){
        	this.screenLock = aScreenLock;
            synced = false;
            this.persistSettings(); // write to persistent storage
        }
    }
	
    public boolean isScreenLock(){
        return this.screenLock;
    }

    public int getUserId(){
    	return this.userId;
    }
}
