/*
 * Looks up, adds and removes server and user entries with direct SQLite queries on the
 * SERVER_MASTER and USER tables, and clears each deleted user's rows from LAYOUT_CELL, LAYOUT and
 * USER_SETTINGS. Methods reach the database through the DatabaseManager singleton, pairing each
 * openDatabase with a closeDatabase in a finally block and closing any cursor first. The current
 * server is resolved from CoreFacade's server URL, and the current user from that server id plus
 * CoreFacade's user id. Errors are logged and swallowed, so callers get -1, 0, false or an empty
 * list instead of an exception.
 */
package com.altaro.mobilecenter.core;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.altaro.mobilecenter.gui.GuiUtils;
import com.altaro.mobilecenter.layout.ServerInfo;
import com.altaro.mobilecenter.util.DatabaseManager;

import java.util.ArrayList;

/***
 * Talks to database directly for server and user entries.
 *
 */
public class ServerMasterController {

	private static final String TAG = ServerMasterController.class.getSimpleName();
	private static ServerMasterController instance = null;
	private static String selectPrefix = "SELECT ";
	/**
	 * Ends with an opening single quote that getMaxUserIdFromTable closes after the escaped table
	 * name.
	 */
	private static String selectMaxUserIdPrefix="SELECT max(UserId) FROM '";
	private static String selectUserIdPrefix="SELECT UserId FROM ";

	/**
	 * Padded with spaces so that concatenations such as serverMasterTable + "WHERE" still form
	 * valid SQL; serverUrlColumn is padded for the same reason.
	 */
	private static String serverMasterTable=" SERVER_MASTER ";
	private static String serverMasterIdColumn="ServerMasterId";
	private static String serverUrlColumn=" ServerURL ";
	private static String serverNameColumn="ServerName";
	
	private static String userTable="USER";
	private static String userNameColumn="UserName";
	private static String userIdColumn="UserId";
	
	private static String lastAccessedTimestampColumn="LastAccessedTimestamp";

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ServerMasterController getInstance()
	{
		if(instance == null)
		{				
			instance = new ServerMasterController();
		}
		return instance;
	}
	
	/***
	 * Returns all user ids for the server id passed to it
	 * @param serverId
	 * @return
	 */
	private ArrayList getUserIdsForServerId(int serverId)
	{
		Log.d(TAG,"getAllUserIdsForServerId");
		// Holds boxed Integer ids, which deleteServer casts back to Integer; it stays empty if the
		// database can't be opened, nothing matches or the query fails.
		ArrayList userIds = new ArrayList();
		
		DatabaseManager dm = DatabaseManager.getInstance();
		Cursor cursor = null;
		try 
		{
			//open the DB
			SQLiteDatabase db = dm.openDatabase();		

			if (db != null) 
			{ 
				//query for the user ids
				String strSelect = selectUserIdPrefix + userTable 
							+ " where " + serverMasterIdColumn + " = '"+serverId+"'"; 
				cursor  = db.rawQuery(strSelect, null);

				if ((cursor != null) && (cursor.getCount() > 0)) 
				{
					if((cursor != null) && (cursor.getCount() > 0))
					{
						cursor.moveToFirst();
						//go through the list and make list of all ids for given server Id
						while (cursor.isAfterLast() == false) 
						{               	            		               	             
							// Collects every matching row, not just the first one.
							userIds.add(cursor.getInt(0));
							cursor.moveToNext();
						}
					}					
				}
			}			
			
		}catch(Exception e) {
			e.printStackTrace();
			Log.d(TAG, "Exception : IVServerMasterController ::  getAllUserIdsForServerId :  "+e.getMessage());
		}finally {
			// Runs even after an exception, so the openDatabase above is always matched by a
			// closeDatabase.
			if(cursor != null){cursor.close();}
			dm.closeDatabase();
			
		}
		return userIds;
	
	}
	/***
	 * Looks up the user with the given name on the given server
	 * @param userName
	 * @param serverId
	 * @return userId of existing user, 0 if there is none.
	 */
	private int findUserId(String userName,int serverId)
	{
		// 0 is the "not found" value that addUserInfo tests for; it is also returned for a null
		// name, a serverId of -1 or any exception.
		int currentUserId=0;
		DatabaseManager dm = DatabaseManager.getInstance();
		//open the DB
		SQLiteDatabase db = dm.openDatabase();
		Cursor sqlCursor = null;
		try 
		{			
			// -1 is the "no server" value that getCurrentServerId and getServerIdForUrl return.
			if(userName!=null&&serverId!=-1)
			{
				//query for the user name
				String strSelect = selectUserIdPrefix + userTable + " WHERE " + userNameColumn 
											+ " = ?" +" and ServerMasterId = '"+serverId+"'" ;
						
				// The name is bound as a parameter, so quotes in it need no escaping; only the
				// first matching row is used.
				sqlCursor  = db.rawQuery(strSelect, new String[] {userName});
	
				if ((sqlCursor != null) && (sqlCursor.getCount() > 0)) 
				{
					sqlCursor.moveToFirst();
					//get the user id of the first entry
					if (sqlCursor.isAfterLast() == false) 
					{               	            		               	                               		               	             
						currentUserId = sqlCursor.getInt(0) ;
						sqlCursor.moveToNext();						
					}
				}
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			Log.d(TAG, "Exception : IVLayout :: isExist : "+e.getMessage());
		}finally {
			if(sqlCursor != null){sqlCursor.close();}
			dm.closeDatabase();
		}
		return currentUserId;
	}
	
	
	/***
	 * 
	 * @return currentUserId for the user logged in 
	 */
	public int getCurrentUserId()
	{
		int currentUserId = -1;
		// Resolved before this method opens the database, because getCurrentServerId opens and
		// closes it on its own.
		int currentServerId = getCurrentServerId();
		
		DatabaseManager dm = DatabaseManager.getInstance();
		Cursor cursor = null;
		try 
		{
			//open the DB
			SQLiteDatabase db = dm.openDatabase();		

			if (db != null) 
			{ 
				
				CoreFacade cf = CoreFacade.getInstance();
				//query for the user name
				String strSelect = selectUserIdPrefix + userTable 
							+ " WHERE " + userNameColumn + " = ?"
							+ " AND "+ serverMasterIdColumn +" = '"+currentServerId+"'"; 
				// Matches the UserName column against CoreFacade's getUserId value, converted to a
				// string.
				cursor  = db.rawQuery(strSelect, new String[] {String.valueOf(cf.getUserId())});

				if ((cursor != null) && (cursor.getCount() > 0)) 
				{
					cursor.moveToFirst();
					if (cursor.isAfterLast() == false) 
					{               	            		               	
						
						currentUserId = cursor.getInt(0);
					}
				}
			}
			
			
		}catch(Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Exception : IVServerMasterController ::  checkForDuplicateUrlBeforeEdit :  "+e.getMessage());
		}finally {
			if(cursor != null){cursor.close();}
			dm.closeDatabase();
		}
		// Stays -1 when no row matches, the database can't be opened or the query fails.
		return currentUserId;
	}
	
	/**
	 * Returns the largest UserId in the named table, or -1 on failure; the name goes inside single
	 * quotes with any embedded quote doubled, so "User" gives SELECT max(UserId) FROM 'User'.
	 */
	public int getMaxUserIdFromTable(String tablename)
	{
		int maxUserId = -1;
		DatabaseManager dm = DatabaseManager.getInstance();
		
		Cursor cursor = null;
		try {
			//open the DB
			SQLiteDatabase db = dm.openDatabase();		

			if (db != null) 
			{ 
				//query for the highest user id
				String strSelect = selectMaxUserIdPrefix+ String.valueOf(tablename).replace("'", "''")+"'"; 
				cursor  = db.rawQuery(strSelect, null);

				if ((cursor != null) && (cursor.getCount() > 0)) 
				{
					cursor.moveToFirst();
					if (cursor.isAfterLast() == false) 
					{               	            		               	
						maxUserId = cursor.getInt(0);
					}
				}
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Exception : IVServerMaster ::  getCurrentID_FromTable :  "+e.getMessage());
		}finally {
			if(cursor != null){cursor.close();}
			dm.closeDatabase();
		}	
		return maxUserId;
	}
	
	/***
	 * Adds the user to the USER table if not stored yet
	 * @param userName
	 * @param serverId
	 * @return id of the user, -1 on failure
	 */
	public int addUserInfo(String userName,int serverId)
	{
		
		int userId = -1;
		DatabaseManager dm = DatabaseManager.getInstance();
		
		try 
		{
			if(userName!=null&&serverId!=-1)
			{
				// Reuses an existing row for this name and server; 0 means no such row exists.
				userId = findUserId(userName,serverId);
				
				if(userId==0)
				{
					// The new id is one above the current maximum, so a maximum of 7 gives 8; if
					// the lookup fails and returns -1, the id becomes 0.
					userId = getMaxUserIdFromTable("User")+1;
					//insert the same in USER table also
					boolean inserted =  (dm.executeSql("INSERT INTO " +userTable+ " VALUES( "
								+userId+","+DatabaseUtils.sqlEscapeString(userName)+","+serverId+")") == 0);
					
					// A return of 0 from executeSql counts as success; the positional VALUES list
					// assumes USER's columns are id, name and server id, and userId is returned
					// whether or not the insert worked.
					if(inserted) {Log.d(TAG, "Inserted New User entry in USer table");}
				}
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Exception : IVServerMaster ::  addUserInfoToDB :  "+e.getMessage());
		}finally {
			dm.closeDatabase();
		}
		return userId;
	}
	
	
	/**
	 * Stamps SERVER_MASTER rows whose UserId column equals the given id with GuiUtils' current
	 * timestamp, which getAvailableServerUrls sorts on; returns true when executeSql returns 0.
	 */
	public boolean updateLastAccessed(int currentUserId)
	{
		boolean updated = false;
		String timeStamp  = GuiUtils.currentTimestamp();
		String strUpdate = "UPDATE SERVER_MASTER SET LastAccessedTimestamp = '"+timeStamp+"' WHERE "
							+userIdColumn+" = '"+currentUserId+"'";
		DatabaseManager dm = DatabaseManager.getInstance();		
		updated = (dm.executeSql(strUpdate) == 0);		
					
		return updated;
	}
	
	/**
	 * Finds the entry for CoreFacade's current server URL and returns the UserId column of the
	 * first match, or -1 when no URL is set, nothing matches or the query fails.
	 */
	public int getCurrentServerId()
	{
		int currentServerId = -1;
		DatabaseManager dm = DatabaseManager.getInstance();
		Cursor cursor = null;
		try 
		{
			SQLiteDatabase db = dm.openDatabase();
			CoreFacade cf = CoreFacade.getInstance();
			if( cf.getServerUrl() != null)
			{
				String url = cf.getServerUrl();
				// There is no space before WHERE here; the trailing space in serverMasterTable
				// separates the two.
				String strSelect = selectUserIdPrefix+serverMasterTable
									+ "WHERE " + serverUrlColumn+" = ?";
				cursor  = db.rawQuery(strSelect, new String[] {url});
	
				if ((cursor != null) && (cursor.getCount() > 0)) 
				{
					cursor.moveToFirst();
						               	            		               	
					if (cursor.isAfterLast() == false) 
					{
						currentServerId = cursor.getInt(0);
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Exception : IVServerMasterController :: getCurrentServerID : "+e.getMessage());
		}finally {
			if(cursor != null){cursor.close();}
			dm.closeDatabase();
		}
		return currentServerId;
	}
	
	
	/***
	 * 
	 * @param serverId
	 * @return result of the last delete statement
	 */
	public int deleteServer(int serverId)
	{
		int rows = -1;
		Log.i(TAG, "deleteServer");
		CoreFacade cf = CoreFacade.getInstance();
		int currentServerId = getCurrentServerId();
		// The entry for the currently selected server is never deleted, and in that case rows
		// stays -1.
		if(serverId!=currentServerId)
		{
			ArrayList userIds = new ArrayList();
			// User ids are collected before any delete, because the USER rows that link them to
			// this server are removed inside the loop.
			userIds = getUserIdsForServerId(serverId);
			
			DatabaseManager dm = DatabaseManager.getInstance();
			try 
			{
				int userId=-1;
				for(int i=0;i<userIds.size();i++)
				{
					userId = (Integer) userIds.get(i);
					// For each user, the child tables are cleared before the USER row itself; each
					// call overwrites rows, so only the last result is kept.
					rows = dm.executeSql("DELETE FROM  LAYOUT_CELL  where "+userIdColumn+" = "+userId);
					rows = dm.executeSql("DELETE FROM  LAYOUT  where "+userIdColumn+" = "+userId);
					rows = dm.executeSql("DELETE FROM USER_SETTINGS where "+userIdColumn+" = "+userId);					
					rows = dm.executeSql("DELETE FROM "+userTable+" where "+userIdColumn+" = "+userId);
				}
				// The server row is matched on its UserId column against the quoted serverId, as
				// the lookups in this class do.
				rows = dm.executeSql("DELETE FROM "+serverMasterTable+" where "+userIdColumn+" = '"+serverId+"'"); 								
				
			}catch(Exception e) {
				e.printStackTrace();
				Log.e(TAG, "Exception : IVServerMasterController ::  deleteServer :  "+e.getMessage());
			}finally {			
				dm.closeDatabase();
			}
		}
		
		// Holds executeSql's result for the SERVER_MASTER delete, the last result reached if an
		// exception stopped the loop, or -1 if the current server was passed in.
		return rows;

	}
	
	/**
	 * Same lookup as getCurrentServerId but for a given URL; String.valueOf turns a null url into
	 * the text "null" instead of binding null.
	 */
	public int getServerIdForUrl(String url)
	{
		Log.d(TAG, "getServerIDForUrl");
		int serverId = -1;
		DatabaseManager dm = DatabaseManager.getInstance();
		Cursor sqlCursor = null;
		
		try 
		{
			SQLiteDatabase db = dm.openDatabase();		
			String strSelect="";
			
			if (db != null) 
			{ 
				// Relies on the spaces around serverUrlColumn to separate WHERE, the column name
				// and =?.
				strSelect = selectUserIdPrefix+serverMasterTable+" WHERE"+serverUrlColumn+"=?";			
			
				sqlCursor = db.rawQuery(strSelect, new String[] {String.valueOf(url)});
				
				Log.d(TAG, "QUERY  :   "+strSelect);
				Log.d(TAG, "sqlCursor Count :   "+sqlCursor.getCount());
				
				if ((sqlCursor != null) && (sqlCursor.getCount() > 0)) 
				{			
					sqlCursor.moveToFirst();
	
					if (sqlCursor.isAfterLast() == false) 
					{               	            		               	
						serverId = sqlCursor.getInt(0);
					}
				}
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Exception : IVServerMasterController ::  getServerIDForUrl :  "+e.getMessage());
		}finally {
			if(sqlCursor != null){sqlCursor.close();}
			dm.closeDatabase();
		}	
		return serverId;
		
	}
		
	/***
	 * 
	 * @return true : if the server name is used by another entry false: otherwise
	 */
	public boolean isServerNameDuplicate(String serverName,int serverId)
	{		
		boolean duplicate = false;
		Cursor cursor = null;
		DatabaseManager dm = DatabaseManager.getInstance();
		String strSelect="";
		
		// serverName must not be null, because length() is called outside the try; an empty name
		// runs no query and is never a duplicate.
		if(serverName.length()!=0)
		{
			try 
			{			
				SQLiteDatabase db = dm.openDatabase();		
	
				if (db != null) 
				{ 
					// Leaves out the entry whose id equals serverId, so an entry being edited does
					// not match its own name.
					strSelect = selectPrefix+ userIdColumn+" FROM "+serverMasterTable+" WHERE "+serverNameColumn
								+" = ? AND "+userIdColumn+" != '"+serverId+"'";			
				
						
					cursor = db.rawQuery(strSelect, new String[] {serverName});				
					
					// Any other entry with the same name counts as a duplicate.
					if(cursor.getCount()>0)
					{
						duplicate = true;
					}
					
				}
				
				
			}catch(Exception e) {
				e.printStackTrace();
				Log.e(TAG, "Exception : IVServerMasterController ::  checkForDuplicateUrlBeforeEdit :  ");
			}finally {
				if(cursor != null){cursor.close();}
				dm.closeDatabase();
			}
		}		
		
		return duplicate;
	}	
	
	/***
	 * 
	 * @return true : if duplicate url entered false: otherwise
	 */
	public boolean isUrlDuplicate(String url,int serverId)
	{
		
		boolean duplicate = false;
		Cursor cursor = null;
		DatabaseManager dm = DatabaseManager.getInstance();
		String strSelect="";
		
		try 
		{			
			SQLiteDatabase db = dm.openDatabase();		

			if (db != null) 
			{ 
				// The same self-exclusion as isServerNameDuplicate, applied to the URL column.
				strSelect = selectPrefix+ userIdColumn+" FROM "+serverMasterTable+" WHERE "+serverUrlColumn+" =?" +" AND " +userIdColumn+" != '"+serverId+"'";			
			
					
				// A null url is bound as the text "null".
				cursor = db.rawQuery(strSelect, new String[] {String.valueOf(url)});				
				
				if(cursor.getCount()>0)
				{
					duplicate = true;
				}
				
			}
			
			
		}catch(Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Exception : IVServerMasterController ::  checkForDuplicateUrlBeforeEdit :  ");
		}finally {
			if(cursor != null){cursor.close();}
			dm.closeDatabase();
		}
			
		return duplicate;
	}

	/**
	 * Builds a ServerInfo for every SERVER_MASTER row, most recently accessed first, and returns
	 * an empty list if the database can't be opened or the query fails.
	 */
	public ArrayList getAvailableServerUrls()
	{
		Cursor cursor = null;
		String strSelect = "";
		ArrayList urlList = new ArrayList();
		DatabaseManager dm = DatabaseManager.getInstance();
		try 
		{			
			SQLiteDatabase db = dm.openDatabase();			

			if (db != null) 
			{ 
				String currentServerId="",
						currentServerName="",
						currentServerUrl="",
						LastAccessedTimestamp="";
				
				// Descending order puts rows with a NULL timestamp last, because SQLite sorts NULL
				// below all other values.
				strSelect = selectPrefix+ userIdColumn+", "+serverNameColumn+", "
							+serverUrlColumn+", "+lastAccessedTimestampColumn
							+" FROM "+serverMasterTable+" ORDER BY "+lastAccessedTimestampColumn+" desc";
				
				cursor = db.rawQuery(strSelect, null);				
			
				if(cursor != null)
				{										
					if (cursor.getCount() > 0) 
					{               	            
						cursor.moveToFirst();
						while (cursor.isAfterLast() == false) 
						{               	            		               	                               		
							// The id is converted to a string here and parsed back into an int for
							// ServerInfo.
							currentServerId =  Integer.toString(cursor.getInt(0));
							currentServerName = cursor.getString(1) ;
							currentServerUrl = cursor.getString(2);
							// Set on every pass, so a NULL timestamp does not carry over the
							// previous row's value.
							if(cursor.getString(3)!=null)
								LastAccessedTimestamp =cursor.getString(3);
							else
								LastAccessedTimestamp = null;
							Log.d(TAG, "currentID :  "+currentServerId+"LastAccessedTimestamp :"+LastAccessedTimestamp);
							ServerInfo serverInfo = new ServerInfo(Integer.parseInt(currentServerId),currentServerName,currentServerUrl,LastAccessedTimestamp);															
							urlList.add(serverInfo);
							cursor.moveToNext();
							
						}                		               	             					
						
					}				
				}
			}
			
			
		}catch(Exception e) {
			e.printStackTrace();
			Log.d(TAG, "Exception : IVServerMasterController ::  getAvailableServerUrls :  ");
		}finally {
			if(cursor != null){cursor.close();}
			dm.closeDatabase();
		}
		return urlList;
	}
}
