/*
 * Models a named grid of camera cells and stores it in the SQLite LAYOUT table, with each cell's
 * row kept in LAYOUT_CELL through LayoutCell. Loading runs a SELECT, turns each row's style, rows,
 * columns and aspect ratio into a CellLayout, then loads that view's cells and sizes them from the
 * grid. Saving deletes any rows under the same name before it inserts the layout row and one row
 * per cell. Cell i in the list takes the rect of grid cell i + 1. A database result of 0 counts as
 * success and makes LayoutCache reload, while defaultValue marks a failure or a skipped step.
 */
package com.altaro.mobilecenter.layout;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.util.Log;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.core.LayoutCache;
import com.altaro.mobilecenter.cameraio.CameraStream;
import com.altaro.mobilecenter.gui.GuiUtils;
import com.altaro.mobilecenter.util.DatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;

public class Layout implements Serializable
{
    /**
     * Returned when a database step fails or is skipped; 0 is the success code checked throughout.
     */
    public static int defaultValue = 1;
    private static final String logTag = Layout.class.getName();

    @SuppressWarnings("rawtypes")
    private ArrayList                    cells;
    private CellLayout                   grid;
    private String                       name;
    private boolean                      isDefault;
    private String                       lastAccessed;
    /**
     * Stays -1 until setLayoutId or a copy constructor sets it.
     */
    private int                          layoutId = -1;

    private static String tableName = "LAYOUT";
    /**
     * Column names carry surrounding spaces so they can be concatenated straight into SQL text.
     */
    private static String userIdColumn = " UserId ";
    private static String viewNameColumn = " ViewName ";
    private static String styleColumn = " Style ";
    private static String aspectRatioColumn = " AspectRatio ";
    private static String rowColumn = " Row ";
    private static String colColumn = " Col ";
    private static String lastAccessedColumn = " LastAccessedTimestamp ";


    public Layout(String name, CellLayout grid, String lastAccessed) {
        this.name = name;
        this.grid = grid;
        // One cell is made per grid cell, each starting with camera id -1, view type 1 and play
        // status 0. For a grid reporting 4 cells, cells 0 to 3 get grid rects 1 to 4.
        cells = new ArrayList();
        int count = this.grid.getCellCount();
        for (int i = 0; i < count; i++) {
            RectF rct = this.grid.getCellRect(i + 1);
            LayoutCell cell = new LayoutCell(i, "-1", 1, 0);
            cell.setRect(rct);
            cells.add(cell);
        }
        this.lastAccessed = lastAccessed;
        isDefault = false;
    }

    /**
     * Builds new LayoutCell objects but passes each original Camera by reference, so the copy and
     * the source share camera objects. peekStream carries over an existing stream without creating
     * one, and setGrid then copies the grid and resizes the cells.
     */
    public Layout(Layout a) {
        name = a.name;
        cells = new ArrayList();
        if (a.cellList() != null
                && a.cellList().size() > 0) {

            LayoutCell newCell;
            for (LayoutCell cell : (ArrayList<LayoutCell>) a.cellList()) {
                newCell = new LayoutCell(cell.getCellId(),
                        cell.getCamera(), cell.getViewType(),
                        cell.getPlayStatus());
                CameraStream stream = cell.peekStream();
                if (stream != null) {
                    newCell.setStream(stream);
                }
                cells.add(newCell);
            }
        }

        setGrid(a.getGrid());
        lastAccessed = a.lastAccessed;
        isDefault = a.isDefault;
        this.layoutId = a.layoutId;
    }

    /**
     * Copies layout a; when b is given, the streams of b's cells are used.
     * @param a
     * @param b
     */
    public Layout(Layout a, Layout b)
    {
        ArrayList<LayoutCell> bCells = null;
        if (b != null)
        {
            bCells = b.cellList();
        }
        name = a.name;
        cells = new ArrayList();
        if (a.cellList() != null
                && a.cellList().size() > 0) {

            LayoutCell newCell;
            // This local list shadows the field, which is why the loop adds to this.cells.
            ArrayList<LayoutCell> cells = a.cellList();
            for (int i = 0; i < cells.size(); i++)
            {
                LayoutCell cell = cells.get(i);
                newCell = new LayoutCell(cell.getCellId(),
                        cell.getCamera(), cell.getViewType(),
                        cell.getPlayStatus());
                if (bCells != null)
                {
                    // b's cells are matched to a's by list position, so b needs at least as many
                    // cells as a. Reading b's stream through getStream builds one for any b cell
                    // that has none yet.
                    LayoutCell bCell = bCells.get(i);
                    CameraStream bStream = bCell.getStream();
                    if (bStream != null)
                    {
                        newCell.setStream(bStream);
                    }
                }
                else
                {
                    // Without b, only an existing stream is reused and none is created.
                    newCell.setStream(cell.peekStream());
                }
                this.cells.add(newCell);
            }
        }

        setGrid(a.getGrid());
        lastAccessed = a.lastAccessed;
        isDefault = a.isDefault;
        this.layoutId = a.layoutId;
    }

    @SuppressWarnings("rawtypes")
    private void applyCells(ArrayList cells) {
        // Replaces the cell list with the given cells in order and sizes each from the current
        // grid, so the grid must be set first.
        this.cells.clear();
        for (int i = 0; i < cells.size(); i++) {
            ((LayoutCell) cells.get(i)).setRect(grid.getCellRect(i + 1));
            this.cells.add(cells.get(i));
        }
    }

    private void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public static int updateLastAccessed(String viewName) {
        String date = GuiUtils.currentTimestamp();
        int userId = CoreFacade.getInstance().getDatabaseUserId();
        // Single quotes are doubled so the name fits inside an SQL string literal.
        String nameStr = viewName != null ? viewName.replace("'", "''") : null;
        String query = "UPDATE " +tableName+ " SET " + lastAccessedColumn
                + " = '" + date + "' WHERE " + userIdColumn + " = " + userId + " and " + viewNameColumn + " = '"
                + nameStr + "'";
        DatabaseManager db = DatabaseManager.getInstance();
        int result = db.executeSql(query);
        if (result == 0) {
            LayoutCache.getInstance().loadLayouts();
        }
        db.closeDatabase();
        return result;
    }



    @SuppressWarnings("rawtypes")
    public static ArrayList listLayouts() {
        ArrayList layouts = null;
        CoreFacade core = CoreFacade.getInstance();
        String siteUrl = core.getServerUrl();
        int userId = core.getDatabaseUserId();
        // Returns null, not an empty list, when no server URL is set or the user id is -1.
        if (siteUrl == null)
            return layouts;
        if (userId == -1)
            return layouts;
        String escapedUrl = siteUrl.replace("'", "''");
        // The default layout is stored under the escaped server URL followed by Defaults and is
        // left out here; the other layouts come newest first by last-accessed time.
        String defaultName = escapedUrl + "Defaults";
        String query = "SELECT " + viewNameColumn + ", " + styleColumn + ", "
                + aspectRatioColumn + ", " + rowColumn + ", " + colColumn + ", "
                + lastAccessedColumn + " FROM " + tableName + " where " + userIdColumn + " = "
                + userId + " and ViewName != '" + defaultName + "' order by "
                + lastAccessedColumn + " desc";
        layouts = queryLayouts(query);
        return layouts;
    }

    public static Layout loadDefault() {
        String siteUrl = CoreFacade.getInstance().getServerUrl();
        int userId = CoreFacade.getInstance().getDatabaseUserId();
        // Returns null when no server URL is set. Otherwise it returns the saved default row, or,
        // if none exists, a new unsaved layout marked default and built on CellLayout(2, 2, 2, 1),
        // which in queryLayouts' argument order means style 2, 2 rows, 2 columns and aspect ratio
        // 1.
        if (siteUrl == null)
            return null;
        String defaultName = siteUrl.replace("'", "''");
        defaultName += "Defaults";
        String query = "SELECT " + viewNameColumn + ", " + styleColumn + ", "
                + aspectRatioColumn + ", " + rowColumn + ", " + colColumn + ", "
                + lastAccessedColumn + " FROM " + tableName + " where " + userIdColumn + " = "
                + userId + " and " + viewNameColumn + " = '" + defaultName + "' order by "
                + viewNameColumn + " asc";
        Layout layout = null;
        ArrayList defaults = queryLayouts(query);
        if (defaults != null) {
            if (defaults.size() > 0) {
                layout = (Layout) defaults.get(0);
            } else {

                CellLayout newGrid = new CellLayout(2, 2, 2, 1);
                layout = new Layout(defaultName, newGrid, null);
                layout.setDefault(true);
            }
        }
        return layout;
    }

    @SuppressWarnings("rawtypes")
    private static ArrayList queryLayouts(String query) {
        // Expects the query's columns in the order name, style, aspect ratio, rows, columns, last
        // accessed. If no server URL is set, the replace below throws inside the try and an empty
        // list is returned; any other failure returns the layouts read so far. The cursor and the
        // database are closed in every case.
        Cursor cur = null;
        ArrayList layouts = new ArrayList();
        String siteUrl = CoreFacade.getInstance().getServerUrl();
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            int userId = CoreFacade.getInstance().getDatabaseUserId();
            String defaultName = siteUrl.replace("'", "''");
            defaultName += "Defaults";
            cur = db.rawQuery(query, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    String name = cur.getString(0);
                    int style = cur.getInt(1);
                    int aspect = cur.getInt(2);
                    int rows = cur.getInt(3);
                    int cols = cur.getInt(4);
                    String lastAccess = cur.getString(5);
                    CellLayout newGrid = new CellLayout(style, rows, cols,
                            aspect);
                    Layout newLayout = new Layout(name, newGrid, lastAccess);
                    ArrayList newCells = LayoutCell.loadCells(name,
                            userId);
                    newLayout.applyCells(newCells);
                    // A row is the default when its name matches the URL-based default name,
                    // ignoring case.
                    if (name.equalsIgnoreCase(defaultName)) {
                        newLayout.setDefault(true);
                    } else {
                        newLayout.setDefault(false);
                    }
                    layouts.add(newLayout);
                    cur.moveToNext();
                }
            }
            return layouts;
        } catch (Exception eie) {
            eie.printStackTrace();
            return layouts;
        } finally {
            if (cur != null) {
                cur.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    private int deleteExisting(String deleteName) {
        // deleteFromDb works on this layout's own name, not on deleteName, so callers pass
        // getName(). When no row matches, nothing is deleted and defaultValue is returned.
        int result = 0;
        if (exists(deleteName))
            result = deleteFromDb();
        else
            result = defaultValue;
        return result;
    }

    @SuppressWarnings("rawtypes")
    private ArrayList cellList() {
        return cells;
    }

    public String getName() {
        return name;
    }

    public void refreshCellRects() {
        // Resizes each cell from its grid rect without changing the grid or the number of cells.
        for (int i = 0; i < cells.size(); i++) {
            RectF rct = grid.getCellRect(i + 1);
            ((LayoutCell) cells.get(i)).setRect(rct);
        }
    }

    public void setGridAspectRatio(int aspectRatio) {
        grid.setAspectRatio(aspectRatio);

    }

    public CellLayout getGrid() {
        return grid;
    }

    // Copies the grid, refreshes the cell sizes and adds the cells the new grid needs.
    public void setGrid(CellLayout grid) {
        // A null grid is ignored. When the grid has fewer cells than the list, only the first
        // count cells are resized and the extra cells stay in the list. For example, with 4 cells
        // a 2-cell grid leaves cells 2 and 3 untouched, while a 6-cell grid adds cells 4 and 5
        // with rects 5 and 6.
        if (grid != null) {
            this.grid = new CellLayout(grid);
            int count = this.grid.getCellCount();
            int size = cells.size();
            if (count >= size) {
                for (int i = 0; i < size; i++) {
                    RectF rct = this.grid.getCellRect(i + 1);
                    ((LayoutCell) cells.get(i)).setRect(rct);
                }
                for (int i = size; i < count; i++) {
                    RectF rct = this.grid.getCellRect(i + 1);
                    LayoutCell cell = new LayoutCell(i, "-1", 1, 0);
                    cell.setRect(rct);
                    cells.add(cell);
                }
            } else {
                for (int i = 0; i < count; i++) {
                    RectF rct = this.grid.getCellRect(i + 1);
                    ((LayoutCell) cells.get(i)).setRect(rct);
                }
            }
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getCells() {
        return cells;
    }

    public void setGridDisplayMode(int displayMode) {
        grid.setDisplayMode(displayMode);
    }

    public boolean rename(String name) {
        // Deletes the rows under the old name, then saves under the new one. The name changes only
        // if the delete returns 0, and true means both steps returned 0. Because saveToDb first
        // removes any layout already stored under the new name, that layout is replaced.
        boolean result = false;
        int delete = deleteFromDb();
        if (delete == 0) {
            setName(name);
            Log.i(logTag, "renameLayout   :   saveToDB");
            int insert = saveToDb();
            if (insert == 0)
                result = true;
        }
        return result;
    }

    public int saveToDb() {
        Log.i(logTag, "saveToDB   ");
        int result = defaultValue;
        int userId = CoreFacade.getInstance().getDatabaseUserId();
        // Nothing is written, and defaultValue is returned, unless there is a name and a valid
        // user id.
        if (getName() != null && userId != -1) {
            deleteExisting(getName());
            String nameStr = getName().replace("'", "''");
            // Each save stamps the current time as the last access.
            lastAccessed = GuiUtils.currentTimestamp();
            StringBuilder query = new StringBuilder();
            // Values are positional, so their order must match the LAYOUT columns: name,
            // grid.layoutId as the style that queryLayouts reads back, aspect ratio, rows,
            // columns, user id and timestamp.
            query.append("INSERT INTO LAYOUT VALUES(");
            query.append("'" + nameStr + "'");
            query.append(", " + grid.layoutId);
            query.append(", " + grid.aspectRatio);
            query.append(", " + grid.rows);
            query.append(", " + grid.columns);
            query.append(", " + userId);
            query.append(", '" + lastAccessed + "')");
            result = DatabaseManager.getInstance().executeSql(query.toString());
            if (result == 0) {
                // Only cells within the grid's cell count are stored, so extra cells that setGrid
                // keeps are not saved. A failed cell insert sets the result to defaultValue, but
                // the loop continues and the cache is still reloaded.
                for (int i = 0; i < cells.size() && i < grid.getCellCount(); i++) {
                    if (((LayoutCell) cells.get(i)).insert(getName(), userId) != 0)
                        result = defaultValue;
                }
                LayoutCache.getInstance().loadLayouts();
            }
        }
        return result;
    }

    public LayoutCell getCell(int index) {
        if (cells != null) {
            // Throws for an index outside the list.
            return (LayoutCell) cells.get(index);
        }
        return null;
    }


    public void setLayoutId(int LayoutId) {
        this.layoutId = LayoutId;
    }


    public int getLayoutId() {
        return layoutId;
    }


    public boolean exists(String name) {
        boolean result = false;
        Cursor cur = null;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int userId = CoreFacade.getInstance().getDatabaseUserId();
        // A null name throws inside the try, so the method returns false, and any query failure
        // does the same.
        try {
            String nameStr = name.replace("'", "''");
            String query = "SELECT " + viewNameColumn + " FROM " + tableName + " WHERE "
                    + viewNameColumn + " = '" + nameStr + "' and "
                    + userIdColumn + " = " + userId;
            cur = db.rawQuery(query, null);
            int count = cur.getCount();
            if (count > 0)
                result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return result;
    }

    public int deleteFromDb() {
        int result = defaultValue;
        int userId = CoreFacade.getInstance().getDatabaseUserId();
        String nameStr = getName().replace("'", "''");
        String query = "DELETE FROM " + tableName + " WHERE "
                + viewNameColumn + " = '" + nameStr + "' and "
                + userIdColumn + " = " + userId;
        result = DatabaseManager.getInstance().executeSql(query);
        if (result == 0) {
            // Each deleteRow call matches on view name and user rather than on cell id.
            for (int i = 0; i < cells.size(); i++) {
                ((LayoutCell) cells.get(i)).deleteRow(getName(), userId);
            }
            LayoutCache.getInstance().loadLayouts();
        }
        return result;
    }


    public int readStyle() {
        Cursor cur = null;
        int result=-1;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int userId = CoreFacade.getInstance().getDatabaseUserId();
        // Returns the Style column for this layout and user, or -1 when no row matches.
        String nameStr = getName() != null ? getName().replace("'", "''") : null;
        String query = "SELECT " + styleColumn + " FROM " + tableName + " where "
                + userIdColumn + " = " + userId + " and "
                + viewNameColumn + " = '" + nameStr + "'";
        cur = db.rawQuery(query, null);
        try {
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                result = cur.getInt(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }finally{
            if (cur != null) {
                cur.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return result;
    }

}
