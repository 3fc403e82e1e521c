/*
 * Keeps a process-wide, in-memory list of layouts read through Layout.listLayouts. It also checks
 * whether the LAYOUT table holds a view with a given name for the current database user. The list
 * is filled only by loadLayouts or refresh. getLayouts returns whatever was last loaded, or null
 * before the first successful load.
 */
package com.altaro.mobilecenter.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altaro.mobilecenter.layout.Layout;
import com.altaro.mobilecenter.util.DatabaseManager;

import java.util.ArrayList;

public class LayoutCache 
{
    private static LayoutCache _instance = null;
    
    private ArrayList _layouts;

    private LayoutCache()
    {

    }

    public static LayoutCache getInstance()
    {
	if (_instance == null)
	{
	    _instance = new LayoutCache();
	}
	return _instance;
    }

    /**
     * @param name Layout name
     * @return true if a Layout exists with name, otherwise false
     */
    public boolean hasLayout(String name)
    {
	boolean rv = false;
	Cursor cursor = null;

	SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

	// The name is bound as a query parameter, while the user id, an int, is concatenated into the
	// SQL text.
	String sql = "SELECT * FROM LAYOUT WHERE VIEWNAME = ? and UserId = "
		+ CoreFacade.getInstance().getDatabaseUserId();
	String[] args = new String[] { name };

	try {
	    cursor = database.rawQuery(sql, args);
	    cursor.close();

	    cursor = database.rawQuery(sql, args);
	    int cnt = cursor.getCount();

	    // Any matching row counts, so duplicate names still give true; an exception leaves the
	    // result false.
	    if (cnt > 0)
	    {
		rv = true;
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }

	    // On every path the finally block closes the cursor and then the database, pairing with
	    // openDatabase above.
	    DatabaseManager.getInstance().closeDatabase();
	}

	return rv;
    }

    public void refresh()
    {
	loadLayouts();
    }

    public void loadLayouts()
    {
	try
	{
	    this._layouts = Layout.listLayouts();
	}
	catch (Exception exception)
	{
	    // On failure the previously loaded list is kept, and null stays null if nothing was loaded
	    // yet.
	    exception.printStackTrace();
	}
    }

    public ArrayList getLayouts()
    {
	return this._layouts;
    }

}
