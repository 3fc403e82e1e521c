/*
 * Provides a single process-wide entry point that the UI calls for login, session settings, camera
 * lists, camera control and server registration. Each call is forwarded to the SessionManager,
 * CameraListManager, MobileServerClient or SettingsManager singletons. Many forwarders wrap the
 * call in a catch-all, so callers never see those exceptions; they get a default of false or 0, or
 * only a printed trace. The class also implements CoreListener itself and passes settingsChanged,
 * tokenExpired and viewServerError on to every registered listener in the order they were added. A
 * java.util.Timer is started by startRefreshTimer and cleared by stopRefreshTimer or cancelLogin;
 * while it is set, it periodically asks the server client to check the token.
 */
package com.altaro.mobilecenter.core;

import android.content.Context;
import android.util.Log;

import com.altaro.mobilecenter.auth.LoginCallback;
import com.altaro.mobilecenter.auth.LogoutCallback;
import com.altaro.mobilecenter.auth.SessionManager;
import com.altaro.mobilecenter.camera.CameraListManager;
import com.altaro.mobilecenter.camera.CameraListView;
import com.altaro.mobilecenter.core.login.MobileServerClient;
import com.altaro.mobilecenter.core.login.RegistrationCallback;
import com.altaro.mobilecenter.gui.AppPreferences;
import com.altaro.mobilecenter.gui.presets.PresetListener;
import com.altaro.mobilecenter.layout.Camera;
import com.altaro.mobilecenter.layout.SettingsManager;
import com.altaro.mobilecenter.layout.SiteGroup;
import com.altaro.mobilecenter.util.DatabaseManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public class CoreFacade implements CoreListener
{
    /*
     * Static variables - Attributes
     */
    private static CoreFacade _instance = null;
    /**
     * Refresh period in milliseconds, as java.util.Timer expects: 900000 ms is 15 minutes, used
     * both as the first delay and as the repeat period.
     */
    private static long _refreshInterval = 900000L; 
    private String _logTag = "IVCore";
    
    
    /**
     * Registered listeners, held as raw objects and cast to CoreListener on dispatch; adding the
     * same listener twice makes it receive each event twice.
     */
    private ArrayList _listeners = new ArrayList();
    /**
     * Timer and task stay null while no refresh is scheduled; triggerRefresh treats a null timer
     * as a reason to skip the token check.
     */
    private Timer _refreshTimer = null;
    private CoreTimerTask _refreshTask = null; 
    
    private CoreFacade()
    {
        
    }
            
    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static CoreFacade getInstance()
    {
        if (_instance == null)
        {
            _instance = new CoreFacade();
        }
        return _instance;
    }
    
    /**
     * Generates an MD5 hex string for the given text.
     * 
     * @param text text to hash
     * @return lowercase hex digest, or null if MD5 is unavailable
     */
    private String md5(String text)
    {
	String hs_md5 = null;
	
	try {
	    MessageDigest md5 = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
	    md5.reset(); 
	    // getBytes uses the platform default charset, so non-ASCII text hashes according to that
	    // encoding; a null text throws NullPointerException, which is not caught here.
	    md5.update(text.getBytes()); 
	    byte[] macDigest = md5.digest();
	    int len = macDigest.length;
	    // Each digest byte becomes two hex digits, so the buffer is sized to twice the digest
	    // length: MD5's 16 bytes give 32 characters.
	    StringBuilder hexString = new StringBuilder(len << 1);
	    for (int i = 0; i < len; i++) 
	    {
		// Masking before shifting turns the signed byte into its high nibble: byte 0xA3 (-93)
		// gives 0xA0 >> 4 = 10, written as 'a', and the next line writes 3, so the pair is "a3".
		hexString.append(Character.forDigit((macDigest[i] & 0xF0) >> 4, 16));
		hexString.append(Character.forDigit(macDigest[i] & 0x0F, 16));
	    }
	    hs_md5 = hexString.toString();
	} 
	catch (NoSuchAlgorithmException exception) 
	{
	    Log.i(_logTag, "getMDFive : exception : " + exception.toString());
	    exception.printStackTrace();
	}

	Log.i(_logTag, "returning from getMDFive : " + hs_md5);
	// The result is null only when the MD5 algorithm is unavailable.
	return hs_md5;
    }

    /**
     * Returns the MD5 hash of the Wi-Fi MAC address, or null on failure.
     */
    public String getHashedMacAddress() {
	String uniqueID  = null;
	try 
	{          
	    // Needs the application context to be set before this call; any failure here, including a
	    // null service, is caught below and yields null.
	    android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) com.altaro.mobilecenter.gui.MobileCenterApplication.appContext.getSystemService(Context.WIFI_SERVICE);
	    String m_macAddress = wm.getConnectionInfo().getMacAddress();
	    Log.i(_logTag, "mac address => " + m_macAddress);
	    // If the MAC address is null, md5 throws inside getBytes and the catch below leaves
	    // uniqueID null.
	    uniqueID = md5(m_macAddress);
		
	} 
	catch (Exception exception) 
	{
	    Log.i(_logTag, "exception : getUniqueDeviceNumber : " + exception.toString());
	}
	Log.i(_logTag, "returning hashed mac address = " + uniqueID);
	return uniqueID;
    }

    public void setSelectedCamera(int cameraIndex)
    {
        try {
            SessionManager.getInstance().setSessionMode(cameraIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void getCameraList(CameraListView cameraListView)
    {
    	try 
    	{
    	    Log.d(_logTag, "getCameraList");
    	    // The request carries the current session token, and results go to the given view;
    	    // failures are only logged.
    	    CameraListManager.getInstance().requestCameraList(
    		SessionManager.getInstance().getTokenId(), cameraListView);
    	} 
    	catch (Exception e) 
    	{
    	    Log.d(_logTag, "getCameraList" + e.getMessage());		
    	}    	       
    }
    
    public void addListener(CoreListener listener)
    {		
        // There is no duplicate check, and removeListener removes a single entry per call.
        _listeners.add(listener);
    }

    public void login(String userName, String password, boolean save, LoginCallback loginCallback)
    {
        Log.i(_logTag, "LoginUser : userName = " + userName);
        SessionManager.getInstance().loginWithCredentials(userName, password, save, loginCallback);
    }

    public void autoLogin(LoginCallback loginCallback)
    {
        try 
    	{
            Log.i( _logTag, "autoLogin");
            SessionManager.getInstance().startLogin(loginCallback);
	} 
    	catch (Exception e) 
	{
		e.printStackTrace();
	}
    }
    
    public void logout(LogoutCallback callback)
    {
    	try 
    	{
            SessionManager.getInstance().logout(callback);
	} 
    	catch (Exception e) 
	{
		e.printStackTrace();
	}
    }

    public void addCamera(Camera camera)
    {
        CameraListManager.getInstance().addPendingCamera(camera);
    }

    public void setAsLastAccess(Object item, int videoPlayStatus)
    {
        try 
    	{
            SessionManager.getInstance().setAsLastAccess(item, videoPlayStatus);
	} 
    	catch (Exception e) 
	{
		e.printStackTrace();
	}
    }

    public void setServer(String server)
    {
        SessionManager.getInstance().setServer(server);
    }

    public void panTiltZoom(String cameraId, int pan,
	    int tilt, int zoom, int time, int segmentId, String profileToken)
    {
    	Log.i(_logTag, "sendPanTiltZoomRequestForCameraId");
    	MobileServerClient.getInstance().panTiltZoom(cameraId, pan, tilt, zoom, time, segmentId, profileToken);
    }

    public void goToPreset(String cameraId, int presetIndex, int segmentId,
	    String profileToken)
    {
    	// The index is sent as its decimal string; for example, 3 becomes "3".
    	String presetIndexStr = new String(""+presetIndex);
        Log.i(_logTag, "sendGotToPresetRequestForCameraId  :   cameraId= "+cameraId+" PresetIndexStr =  "+presetIndexStr);
        MobileServerClient.getInstance().goToPreset(cameraId, presetIndexStr, segmentId, profileToken);
    }

    public void getPresets(String cameraId, int segmentId, String profileToken, PresetListener listener)
    {
    	Log.d(_logTag, "sendGetPresetsRequestForCameraId    cameraId =  "+cameraId);
    	MobileServerClient.getInstance().getPresets(cameraId, segmentId, profileToken, listener);
    }

    public void register(String mobileServerUrl, RegistrationCallback callback)
    {
        // The URL is stored before registering. setMobileServerUrl rejects a null or empty URL,
        // which leaves the earlier stored URL in place, but registration still runs.
        setMobileServerUrl(mobileServerUrl);
        MobileServerClient.getInstance().register(callback);
    }

    public void setAdmin(boolean admin)
    {
	try
	{
	    SessionManager.getInstance().setAdmin(admin);
	}
	catch (Exception exception)
	{
	    exception.printStackTrace();
	}
    }

    public Camera findCamera(String cameraId) 
    {
        return (CameraListManager.getInstance()).findCamera(cameraId);
    }

    public void setTransportProtocol(int transportProtocol)
    {
        SessionManager.getInstance().setTransportProtocol(transportProtocol);
    }

    public void isDeviceRegistered(String mobileServerUrl,
	    RegistrationCallback registrationCallback)
    {
	MobileServerClient.getInstance().isDeviceRegistered(mobileServerUrl, registrationCallback);
    }

	public void setScreenLock(boolean screenLock)
	{
		try			    				
		{
	        SessionManager.getInstance().setScreenLock(screenLock);
	        // Listeners get code 1 only after the session accepted the value; if setScreenLock
	        // throws, no notification is sent.
	        settingsChanged(1);
		} 
		catch (Exception exception)
		{
			exception.printStackTrace();
		}				
	}

	public boolean restoreSession()
	{
	    // The database is initialized before the session is checked.
	    DatabaseManager.getInstance().initialize();
	    
	    SessionManager sessionManager = SessionManager.getInstance();
	    
	    try
	    {
	        // Whether a restore is possible is judged only by whether this call throws.
	        sessionManager.canRestoreSession();
	    }
	    catch (Exception exception)
	    {
	        exception.printStackTrace();
	        return false;
	    }
	    
    	// The camera list is set up only after a restorable session was found.
    	CameraListManager.getInstance().initCameraList();
	    return true;
	}

	public void setOption(int x)
	{
	    
	}

	public void refreshSelection()
	{
	}

	public void setDebuggable(boolean value) 
	{
		AppPreferences.setDebuggable(value);
		// Code 2 tells listeners that the debug preference changed.
		settingsChanged(2);	    
	}

	public boolean hasSession() 
	{
	    return SessionManager.getInstance().hasSession();
	}

	public void cancelLogin() 
	{
		try 
		{
			Log.i(_logTag, "cancelLoginRequest");
			// The refresh timer is stopped before the session ends, so no further periodic token
			// check is scheduled.
			stopRefreshTimer();
			SessionManager.getInstance().endSession();
		} 
		catch (Exception exception) 
		{
			exception.printStackTrace();
			Log.e(_logTag,"cancelLoginRequest");
		}				
	}

	public void setUserName(String userName) 
	{
		try 
		{
			SessionManager.getInstance().setUserName(userName);
		} 
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}			
	}

	public void clearSession(boolean clearOptions)
	{
	    // Pending server requests are cancelled in every case; the stored name and login are
	    // cleared only when clearOptions is true.
	    MobileServerClient.getInstance().cancelPendingRequests();
	    if(clearOptions)
	    {
		try
		{
		    SettingsManager.getInstance().setName(null);
		    SessionManager.getInstance().clearLogin();
		}
		catch (Exception exception)
		{
		    exception.printStackTrace();
		}
	    }
	}

	public String getTokenId() 
	{
	    return SessionManager.getInstance().getTokenId();
	}
	
	public void setAutoLogin(boolean autoLogin)
	{
		try
		{
			SessionManager.getInstance().setAutoLogin(autoLogin);
		}
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
	}

	public String getUserId()
	{
	    return SessionManager.getInstance().getUserId();
	}

	public String getPassword()
	{
	    return SessionManager.getInstance().getPassword();
	}

	public boolean isAdmin()
	{
	    // Falls back to false when the session lookup throws; isSavePassword below follows the
	    // same pattern.
	    boolean admin = false;
	    try
	    {
		admin = SessionManager.getInstance().isAdmin();
	    }
	    catch (Exception exception)
	    {
		exception.printStackTrace();
	    }
	    return admin;
	}

	public boolean isSavePassword() 
	{
	    boolean savePassword = false;
	    try
	    {
		savePassword = SessionManager.getInstance().isSavePassword();
	    }
	    catch (Exception exception)
	    {
		exception.printStackTrace();
	    }
	    return savePassword;
	}

	public int getLicenseDays()
	{
	    // 0 is returned when the session lookup throws, so a failure cannot be told apart from
	    // zero licensed days.
	    int licenseDays = 0;
	    try
	    {
		licenseDays = SessionManager.getInstance().getLicenseDays();
	    }
	    catch (Exception exception)
	    {
		exception.printStackTrace();
	    }
	    return licenseDays;
	}

	public int getDatabaseUserId() 
	{
	    return SessionManager.getInstance().getDatabaseUserId();
	}

	public boolean isScreenLock() 
	{
	    return SessionManager.getInstance().isScreenLock();
	}

	public int getNoneId() 
	{
	    return SessionManager.getInstance().getNoneId();
	}

	public int getTransportProtocol() 
	{
	    return SessionManager.getInstance().getTransportProtocol();
	}

	public void startRefreshTimer() 
	{
		Log.i(_logTag, "Timer set");
		_refreshTimer = new Timer();
		_refreshTask = new CoreTimerTask(this);
		// Each CoreTimerTask runs on the timer's background thread, not the caller's. The first
		// run comes 15 minutes after this call, then every 15 minutes.
		_refreshTimer.schedule(_refreshTask, _refreshInterval, _refreshInterval);
	}
	
	public void triggerRefresh()
	{
		// Does nothing once stopRefreshTimer has cleared the timer, so a late task run or an
		// outside call cannot start a check.
		if (_refreshTimer != null) 
		{
			Log.i(_logTag, "triggerTimer : _IVCoreTimer not null");
			MobileServerClient.getInstance().isValidToken();  
		}		
	}
	
	public void stopRefreshTimer()
	{
		if (_refreshTimer != null && _refreshTask != null)
		{
			Log.i(_logTag, "Timer stopped");
			// Both are cancelled and both references cleared, so startRefreshTimer can create
			// fresh ones and triggerRefresh becomes a no-op.
			_refreshTimer.cancel();
			_refreshTask.cancel();
			_refreshTimer = null;
			_refreshTask = null;
		}
	}

	public boolean isConfigured() 
	{
	    return SettingsManager.getInstance().isConfigured();
	}

	public void clearRegistrationListener()
	{
		MobileServerClient.getInstance().clearRegistrationListener();
	}

	/**
	 * Each listener is called synchronously in the order it was added. A listener that adds or
	 * removes listeners inside this callback makes the for-each iterator throw
	 * ConcurrentModificationException.
	 */
	public void settingsChanged(int settingsCode) 
	{
		if (_listeners != null) 
		{
			for (Object object : _listeners)
			{
				((CoreListener)object).settingsChanged(settingsCode);
			}			
		}		
	}

	public void clearAllCameras() 
	{
		CameraListManager.getInstance().clearAllCameras();
	}

	/**
	 * Passes the expiry on the same way, logging a debug line after each listener call.
	 */
	public void tokenExpired() 
	{
		Log.i(_logTag, "tokenExpired");
		if(_listeners != null)
		{
			for (Object object : _listeners)
			{
				((CoreListener)object).tokenExpired();
				Log.d(_logTag, "Token Expired ");
			}			
		}		
	}

	/**
	 * @return array of all added cameras
	 */
	public ArrayList getAllCameras()
	{
	    // Returns the camera manager's pending cameras, the ones queued through addCamera.
	    return CameraListManager.getInstance().getPendingCameras();
	}

	public SiteGroup getCameraCache()
	{
	    return CameraListManager.getInstance().getFirstSite();
	}
	
	public void viewServerError(int reason)
	{
		if (_listeners != null && _listeners.size() > 0)
		{
			for (Object object : _listeners)
			{
				((CoreListener)object).viewServerError(reason);
			}			
		}		
	}
	
	public String getServerUrl()
	{
	    // The server URL is kept in settings under the token field; setMobileServerUrl writes it
	    // there.
	    return SettingsManager.getInstance().getToken();
	}

	public boolean isCameraEnabled()
	{
	    return SessionManager.getInstance().isCameraEnabled();
	}
	
	public String getServerName()
	{
	    // This name comes from settings, which clearSession(true) sets to null;
	    // getServerNameFromSession reads the session's copy instead.
	    return SettingsManager.getInstance().getName();
	}

	public String getServerNameFromSession()
	{
	    return SessionManager.getInstance().getServerName();
	}
	
	public void removeListener(CoreListener listener)
	{
		// Matches by reference, not equals, and removes only the first match, so a listener added
		// twice must be removed twice.
		Iterator i = _listeners.iterator();
		while(i.hasNext())
		{
			Object o  = i.next();
			if( o == listener)
			{
				i.remove();
				break;
			}
		}
	}

	/**
	 * @param mobileServerUrl mobile server url as set in the server
	 */
	public boolean setMobileServerUrl(String mobileServerUrl)
	{
	        // Rejects null and empty strings only; a string of spaces is accepted.
	        if ((mobileServerUrl != null) && !mobileServerUrl.equals("")) //$NON-NLS-1$
		{			
		    SettingsManager.getInstance().setToken(mobileServerUrl);
		    return true;
		}
		else
		{
			Log.i("IVCore : setMobileServerURL ", " ERROR : Mobile server url can not be empty or null.");					 //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
	}
		
}
