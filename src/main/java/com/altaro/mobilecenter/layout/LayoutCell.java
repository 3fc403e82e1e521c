/*
 * Represents one cell of a layout: its camera, cell id, view type, play status, pixel size and a
 * lazily built CameraStream. Rows in LAYOUT_CELL are read by loadCells and written by insert,
 * keyed by view name and user id. Layout sets the size through setRect, and getStream uses that
 * size when it first builds the stream, so sizing should come before the first getStream call.
 */
package com.altaro.mobilecenter.layout;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.util.Log;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.cameraio.CameraStream;
import com.altaro.mobilecenter.util.DatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutCell implements Serializable
{
    /**
     * Set from the cell's grid rect and 0 until setRect is called.
     */
    public float                   width;
    public float                   height;
    private Camera                 camera;
    private int                    cellId;
    private int                    playStatus;
    private int                    viewType = 1;

    private static String tableName = "LAYOUT_CELL";
    private static String viewNameColumn = "ViewName";
    private static String cellIdColumn = "CellId";
    private static String cameraIdColumn = "CameraId";
    private static String muteColumn = "isMute";
    private static String  videoPlayStatusColumn = "videoPlayStatus";

    private CameraStream stream;

    /**
     * Keeps the given Camera object itself, so later changes to it show in this cell.
     */
    public LayoutCell(int cellId, Camera camera, int viewType, int playStatus) {
        this.camera = camera;
        this.cellId = cellId;
        this.viewType = viewType;
        this.playStatus = playStatus;
    }

    public LayoutCell(int cellId, String cameraId, int viewType, int playStatus) {
        // Creates a fresh Camera that holds only the id.
        this.camera = new Camera();
        this.cellId = cellId;
        camera.setCameraId(cameraId);
        this.viewType = viewType;
        this.playStatus = playStatus;
    }

    @SuppressWarnings("rawtypes")
    public static ArrayList loadCells(String viewName, int userId) {
        // Each row becomes a cell built from CellId, CameraId, the isMute column as the view type,
        // and videoPlayStatus. A null view name throws inside the try and returns an empty list,
        // while any other failure returns the cells read so far.
        Cursor cur = null;
        ArrayList cells = new ArrayList();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            viewName = viewName.replace("'", "''");
            String query = "SELECT " + cellIdColumn + ", "
                    + cameraIdColumn + ", " + muteColumn + ", " +
                    videoPlayStatusColumn +" FROM " + tableName
                    + " WHERE " + viewNameColumn + " = '" + viewName + "' and "
                    + "UserId" + " = " + userId;
            cur = db.rawQuery(query, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                while (cur.isAfterLast() == false) {
                    int cellId = cur.getInt(0);
                    String cameraId = cur.getString(1);
                    int viewStatus = cur.getInt(2);
                    int videoPlayStatus = cur.getInt(3);
                    LayoutCell cell = new LayoutCell(cellId, cameraId,
                            viewStatus,videoPlayStatus);
                    cells.add(cell);
                    cur.moveToNext();
                }
            }
            return cells;
        } catch (Exception ei) {
            ei.printStackTrace();
            Log.d("IVLayoutCell", "" + ei.toString());
            return cells;
        } finally {
            if (cur != null) {
                cur.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public Camera getCamera()
    {
        return camera;
    }

    public void setPlayStatus(int status)
    {
        if (this.playStatus != status)
           this.playStatus = status;
    }

    public void setRect(RectF rct) {
        // Only the width and height are kept from the rect, and a null rect throws.
        this.height = rct.height();
        this.width = rct.width();
    }

    public void setCamera(Camera camera)
    {
        // Builds a new Camera from the argument's id, name, access URL, video source, ACL and site
        // list instead of keeping the argument; null gives an empty Camera.
        if (camera != null)
        {
            this.camera = new Camera(camera.getCameraId(),
                camera.getCameraName(),camera.getAccessUrl(),
                camera.getVideoSource(),camera.getAcl(), camera.getSiteList());
        }
        else
        {
            this.camera = new Camera();
        }
    }

    public void setStream(CameraStream stream) {
        this.stream = stream;
    }

    public void setCameraId(String cameraId)
    {
        getCamera().setCameraId(cameraId);
    }

    public int getViewType() {
        return viewType;
    }

    public int insert(String viewName, int userId) {
        // The column order is cell id, view name, camera id, view type, user id, play status. The
        // two question marks are bound in order to viewName and the camera id, and String.valueOf
        // turns a null camera id into the text null.
        StringBuilder query = new StringBuilder();
        query.append("INSERT INTO ");
        query.append(tableName);
        query.append(" VALUES(");
        query.append(this.cellId);
        query.append(", ?");
        String cameraId = camera.getCameraId();
        query.append(", ?");
        query.append(", " + this.viewType);
        query.append(", " + userId);
        query.append(", " + this.playStatus);
        query.append(")");
        return DatabaseManager.getInstance().executeSql(query.toString(), viewName, String.valueOf(cameraId));

    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public int deleteRow(String name, int userId) {
        // Removes every row for the view and user, binding the name as a parameter.
        String query = "DELETE FROM " + tableName + " WHERE "
                + viewNameColumn + " = ? and "
                + "UserId" + " = " + userId;
        return DatabaseManager.getInstance().executeSql(query, name);
    }

    public int getCellId()
    {
        return cellId;
    }

    /**
     * Returns the current stream without creating one, unlike getStream.
     */
    public CameraStream peekStream() {
        return stream;
    }

    public CameraStream getStream()
    {
        // The stream is built once from the camera's access URL and video source, the transport
        // protocol from CoreFacade, and the size truncated to int, so a 320.7 by 240.2 rect asks
        // for 320 by 240. If construction throws, stream stays null and the next call tries again.
        if (stream == null)
        {
            String host = getCamera().getAccessUrl();
            String videoSource = getCamera().getVideoSource();
            int streamId = CoreFacade.getInstance().getTransportProtocol();
            try
            {
                stream = new CameraStream(host, videoSource, 1, streamId, (int)width, (int)height);
            }
            catch (Exception ex)
            {
                stream = null;
                ex.printStackTrace();
            }
        }

        return stream;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public void clearStream()
    {
        // Drops the stream so that the next getStream builds a new one.
        stream = null;
    }
}
