/*
 * Talks to a mobile server's "/mobilecenter.svc/" endpoints for device registration, registration
 * checks, login, auto-login, token checks, camera lists, pan-tilt-zoom and presets, and turns the
 * JSON replies into callbacks and CoreFacade updates. Request methods store the caller's callback
 * (if they take one) in a field, build a ServerOperation with its parameters and a retryCount of
 * 0, and start it on a ServerCommunicator. Replies come back through onOperationCompleted and
 * onOperationFailed, which dispatch on the operation type to the matching parse method. A result
 * code of 11 on completion, or an error code of 11 seen by handleErrorCode, sends an autoLogin.
 * The camera-list parse walks nested sites recursively and shares the static siteStack with
 * getSiteList while it runs.
 */
package com.altaro.mobilecenter.core.login;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.auth.LoginCallback;
import com.altaro.mobilecenter.auth.SessionCallback;
import com.altaro.mobilecenter.camera.CameraListCallback;
import com.altaro.mobilecenter.gui.MobileCenterApplication;
import com.altaro.mobilecenter.gui.presets.PresetListener;
import com.altaro.mobilecenter.layout.AccessControlList;
import com.altaro.mobilecenter.layout.Camera;
import com.altaro.mobilecenter.layout.ConnectionSettings;
import com.altaro.mobilecenter.layout.SettingsManager;
import com.altaro.mobilecenter.layout.SiteGroup;
import com.altaro.mobilecenter.util.AndroidVersion;
import com.altaro.mobilecenter.util.network.OperationListener;
import com.altaro.mobilecenter.util.network.OperationType;
import com.altaro.mobilecenter.util.network.ServerCommunicator;
import com.altaro.mobilecenter.util.network.ServerOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the OperationListener for every ServerCommunicator it creates, so all replies for all
 * request types arrive at the same two callbacks and are told apart only by
 * ServerOperation.getType().
 */
public class MobileServerClient implements OperationListener {

	/**
	 * Created on the first getInstance call and reused by every later caller.
	 */
	private static MobileServerClient instance;
	/**
	 * Only its null check matters: a LOGIN reply is parsed when it is set and discarded otherwise.
	 * cancelLogin clears it.
	 */
	private LoginCallback loginListener;
	/**
	 * Receives the login outcome from parseTokenResponse or from the LOGIN failure path;
	 * parseTokenResponse sets it to null after reporting.
	 */
	private SessionCallback authListener;
	/**
	 * Set by getCameraList and set to null once a camera-list result or error has been reported,
	 * so each request gets one answer.
	 */
	private CameraListCallback cameraListListener; 
	/**
	 * Set by getPresets only when a non-null listener is passed, and never cleared here, so it
	 * stays in place for later preset requests.
	 */
	private PresetListener presetListener;
	/**
	 * Shared by register, isDeviceRegistered and the auto-login error path; a new request replaces
	 * whatever listener was waiting before.
	 */
	private RegistrationCallback registrationListener;
	
	/**
	 * Holds the chain of SiteGroups from the root down to the site being parsed. Each Camera is
	 * built with this list while its own site is the last entry. It exists only while
	 * parseCameraListResponse runs, and that method's finally block clears it and sets it to null.
	 */
	private static ArrayList siteStack;
	
	/**
	 * The four stored communicators let cancelLogin and cancelPendingRequests call clearOperation
	 * on an in-flight request. Pan-tilt-zoom, preset, auto-login and token requests use local
	 * communicators and cannot be cancelled this way.
	 */
	private ServerCommunicator loginRequest;
	private ServerCommunicator registerRequest; 
	private ServerCommunicator cameraListRequest; 
	private ServerCommunicator isRegisteredRequest;
	/**
	 * Retries allowed after the first send. With retryCount starting at 0, a failure at 0 resends
	 * with 1, a failure at 1 resends with 2, and a failure at 2 fails the 2 < 2 test and runs the
	 * failure handling, so an operation is sent at most three times.
	 */
	private final int maxRetries=2; 
	
	/**
	 * Private so instances come only from getInstance.
	 */
	private MobileServerClient() { 
		
	}

	public static MobileServerClient getInstance(){ 
		if(instance==null){
			instance=new MobileServerClient();
		}
		return instance;
	}
	
	
	/**
	 * Returns the SettingsManager token value as the base, plus "/mobilecenter.svc/", plus the
	 * method name for the type. For a base X, LOGIN and AUTO_LOGIN both give
	 * "X/mobilecenter.svc/Login". GET_CAMERA_LIST gives
	 * "X/mobilecenter.svc/GetCameraListauthToken=" preceded by a question mark, with an empty
	 * value; the token itself goes into the parameters. Types not listed, such as
	 * IS_DEVICE_REGISTER, get only the prefix. The base must not be null, because the first concat
	 * is outside the try.
	 */
	private String buildUrl(OperationType type)
	{
		String mobileServerUrl = SettingsManager.getInstance().getToken();
		String serverUrl = mobileServerUrl.concat("/mobilecenter.svc/");
		
		try {
			switch (type) {
				case REGISTER:
					serverUrl = serverUrl.concat("Register");
					break;
				case LOGIN:
					serverUrl = serverUrl.concat("Login");
					break;
				case GET_CAMERA_LIST:
					serverUrl = serverUrl.concat("GetCameraList");
					serverUrl = serverUrl.concat("?authToken=");
					break;
				case IS_VALID_TOKEN:
					serverUrl = serverUrl.concat("IsValid");
					break;
				case PAN_TILT_ZOOM:
					serverUrl = serverUrl.concat("PanTiltZoom");
					break;
				case GET_PRESETS:
					serverUrl = serverUrl.concat("GetPresets");
					break;
				case GO_TO_PRESET:
					serverUrl = serverUrl.concat("GoToPreset");
					break;
				case AUTO_LOGIN:
					serverUrl = serverUrl.concat("Login");
					break;
	
					
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("IVMobileServer", "URL to return  :   " + serverUrl);
		return serverUrl;
		
	}
	
	
	/**
	 * Returns a two-element list: the Integer error code at index 0 and a ConnectionSettings (or
	 * null) at index 1. Callers cast both slots. A reply that is not JSON, or that has no
	 * "LoginResult" object, throws inside the try and yields [107, null]. Missing fields fall back
	 * to the opt* defaults: 0 for the error code, "" for strings and false for flags, so a result
	 * object without "errorCode" reads as success.
	 */
	private ArrayList parseLoginResult(String receivedString){
		
		ArrayList result = new ArrayList();
		try {
			
			JSONObject jsonObject = (new JSONObject(receivedString)).optJSONObject("LoginResult"); 
			int errorCode = jsonObject.optInt("errorCode");		
			String authToken = jsonObject.optString("authToken");
			String sup = jsonObject.optString("strSUP");
			boolean isAdmin = jsonObject.optBoolean("isAdmin");
			boolean isTrial = jsonObject.optBoolean("isTrial");
			int licenseDays = jsonObject.optInt("licenseDays");
						
			ConnectionSettings settings = null; 
			
			if(authToken != null && sup != null)
				settings = new ConnectionSettings(authToken, sup, isAdmin, isTrial, licenseDays);
		
			result.add(errorCode);
			result.add(settings);
			
		} catch(Exception e) {
			e.printStackTrace();
			result.add(107);
			result.add(null);
		}
		return result;
	}
	
	/**
	 * Maps a server or transport code to an action: 0 does nothing, 11 starts an autoLogin, and
	 * any other value is shown to the user through CoreFacade.viewServerError. Exceptions are
	 * printed and swallowed.
	 */
	private void handleErrorCode(int errorCode, ServerOperation op)
	{
		try {
			
			if(errorCode == 0){
				// no error to report
			}else if(errorCode == 11)
			{
				autoLogin();
			}else
			{
				CoreFacade.getInstance().viewServerError(errorCode);	
				op.getType();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A non-zero transport result goes straight to handleErrorCode. Otherwise the
	 * "GetPresetsResult" object is read. With error code 0, each element of "presetList" is copied
	 * as a raw JSON value into a new list for the listener. With any other code, the preset
	 * popover is removed before the error is handled. A missing result object or preset array
	 * throws into the catch, and no listener call happens.
	 */
	private void parsePresetsResponse(ServerOperation op){
		try {
			if(op.getResultCode() == 0)
			{
				String receivedString = op.getResponse();
				JSONObject jsonObject = (new JSONObject(receivedString)).optJSONObject("GetPresetsResult");			
				int errorCode = jsonObject.optInt("errorCode");
				
				if(errorCode == 0)
				{
					ArrayList presets = new ArrayList(); 
					JSONArray presetArray = jsonObject.optJSONArray("presetList");
					for(int j=0; j<presetArray.length(); j++)
						presets.add(presetArray.get(j));
					
					if(presetListener != null)
						presetListener.setPresets(presets);
				} else{
					if(presetListener != null)
						presetListener.removePresetPopover();
					
					handleErrorCode(errorCode,op);
				}				
			}
			else
				handleErrorCode(op.getResultCode(), op);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shared by PAN_TILT_ZOOM and GO_TO_PRESET replies, which carry only an error code inside a
	 * type-specific wrapper object. Success produces no callback; only a non-zero code, from the
	 * body or the transport, reaches handleErrorCode.
	 */
	private void parseErrorCode(ServerOperation op){
		try {
			
			int errorCode;
			if(op.getResultCode() == 0)
			{
				String receivedString = op.getResponse();
				JSONObject obj = new JSONObject(receivedString);
				JSONObject jsonObject = null;
				
				// Only these two types choose a wrapper. For any other type jsonObject stays null,
				// and the optInt call throws into the catch.
				if(op.getType() == OperationType.PAN_TILT_ZOOM)
					jsonObject = obj.optJSONObject("PanTiltZoomResult");			
				else if(op.getType() == OperationType.GO_TO_PRESET)
					jsonObject = obj.optJSONObject("GoToPresetResult");
				
				errorCode = jsonObject.optInt("errorCode");
				
			}else
				errorCode = op.getResultCode();
			Log.d("IVMobileServer", "parseNSendErrorCode : Error code : " + errorCode);
			if(errorCode != 0)
				handleErrorCode(errorCode, op);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * isValidToken starts as true, so only a reply that parses and does not report true triggers
	 * tokenExpired. A missing "IsValidResult" key reads as false and so also expires the token. A
	 * non-zero transport result shows a server error instead.
	 */
	private void parseIsValidTokenResponse(ServerOperation op){
		Log.d("IVMobileServer", "parseNSendIsValidTokenResponse");
		boolean isValidToken = true; 
		try {
			
			if(op.getResultCode() == 0)
			{
				String receivedString = op.getResponse();
				
				JSONObject jsonObject = new JSONObject(receivedString);			
				isValidToken = jsonObject.optBoolean("IsValidResult");
				
				Log.d("IVMobileServer", "isValidToken   :   " + isValidToken);
				
				if(!isValidToken){
					if(CoreFacade.getInstance() != null)
						CoreFacade.getInstance().tokenExpired();
				}
			}
			else 
				CoreFacade.getInstance().viewServerError(op.getResultCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Reports a LOGIN reply to authListener. Settings are passed only when both the transport
	 * result and the server error code are 0; otherwise null settings and the failing code are
	 * passed. Afterwards, whatever the outcome, the listener is dropped and the request cleared,
	 * so one login gets one session callback.
	 */
	private void parseTokenResponse(ServerOperation serverOp) {
		
		try {
			if(serverOp.getResultCode() == 0)
			{
				String receivedString = serverOp.getResponse();
				
				Log.d("IVMobileServer", "parseNSendToken");
				
				ArrayList response = parseLoginResult(receivedString);
								
				// The casts depend on parseLoginResult's fixed layout: Integer first,
				// ConnectionSettings second.
				int errorCode = (Integer) response.get(0);
				ConnectionSettings settings = (ConnectionSettings) response.get(1);
								
				if(errorCode == 0)
				{
					if (authListener != null)
					{
						authListener.onSessionResult(settings, true, errorCode);
					}
				}
				else{
					if(authListener != null){
						authListener.onSessionResult(null, false, errorCode);
					}
				}
			}else{
				if(authListener != null)
					authListener.onSessionResult(null, false, serverOp.getResultCode());
			}
			authListener = null;
			loginRequest.clearOperation();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Reports the "IsRegisteredResult" error code and "regKey" to the registration listener, or
	 * the transport code with a null key. With no operation or no listener, it only clears the
	 * request and returns, leaving the listener field untouched.
	 */
	private void parseIsRegisteredResponse(ServerOperation serverOp) {
		try {
			if(serverOp != null && registrationListener != null){
				if(registrationListener!=null)
				{
					if(serverOp.getResultCode() == 0)
					{
						String receivedString = serverOp.getResponse();
						JSONObject jsonObject = (new JSONObject(receivedString)).optJSONObject("IsRegisteredResult");
						int aResultCode = jsonObject.optInt("errorCode");
						
						if(registrationListener!=null)
						{
							String deviceRegisterKey = jsonObject.optString("regKey");
							registrationListener.isRegistredResponseWithErroCode(aResultCode,deviceRegisterKey);
						}
					}else{
						registrationListener.isRegistredResponseWithErroCode(serverOp.getResultCode(),null);
					}
				}
				
			}else{
				isRegisteredRequest.clearOperation();
				return;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		registrationListener = null;
		isRegisteredRequest.clearOperation();
		
	}

	/**
	 * With error code 0 the listener gets the registration key and the trial flag. With any other
	 * server code it gets that code and whatever "regKey" holds. With a transport failure it gets
	 * the transport code and an empty key. The listener field is not cleared here; the completion
	 * dispatcher only sets the stored communicators to null.
	 */
	private void parseRegisterResponse(ServerOperation serverOp) {

		try {
			
			if(serverOp != null && registrationListener != null)
			{
				if(registrationListener!=null)
				{
					
					if(serverOp.getResultCode() == 0)
					{
						
						String receivedString = serverOp.getResponse();
						JSONObject jsonObject = (new JSONObject(receivedString)).optJSONObject("RegisterResult");
						int aResultCode = jsonObject.optInt("errorCode");
						String deviceRegisterKey = jsonObject.optString("regKey");;
						if(aResultCode == 0)
						{
							boolean isTrial = jsonObject.optBoolean("isTrial");
							registrationListener.registeredDeviceWithKey(deviceRegisterKey,isTrial);
						}
						else{
							registrationListener.handleRegistrationError(aResultCode,deviceRegisterKey);
						}
					}else{
						registrationListener.handleRegistrationError(serverOp.getResultCode(),"");
					}
				}
			}else{
				registerRequest.clearOperation();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
			
	
	/**
	 * Builds one root SiteGroup from "GetCameraListResult", with its cameras, its nested sub-sites
	 * and its ACL, and passes a one-element list holding it to the camera-list listener. Every
	 * camera is also registered with CoreFacade. Any exception reports code 107 to the listener.
	 * If the result object is missing or empty, nothing is reported and the listener stays set.
	 */
	private void parseCameraListResponse(ServerOperation serverOp)	{
		try {
			Log.i("IVMobileServer", "parseNSetCameraList");
			String receivedString = serverOp.getResponse();
			JSONObject jsonObject = (new JSONObject(receivedString)).optJSONObject("GetCameraListResult");				
			
			ArrayList<SiteGroup> cameraList = new ArrayList<SiteGroup>(); 
			
			if(jsonObject != null && jsonObject.length() > 0){ 
				boolean isAdmin = CoreFacade.getInstance().isAdmin();
				boolean isSiteListEmpty = true;
				if(jsonObject.optString("siteId") != null || jsonObject.optString("name") != null)
					isSiteListEmpty = false;
				
				if(!isSiteListEmpty)
				{
					
					// Empties CoreFacade's camera set before this response adds its cameras, so
					// the set reflects only the latest list.
					CoreFacade.getInstance().clearAllCameras();
					SiteGroup site = new SiteGroup(jsonObject.optString("siteId"), jsonObject.optString("name"), jsonObject.optInt("segmentId")); 
					
					if(siteStack == null)
						siteStack = new ArrayList<SiteGroup>(); 
					
					// The root is pushed before its cameras are built, so each root camera
					// receives a stack whose last entry is its own site.
					siteStack.add(site);					
								
					Log.d("IVMobileServer", "CAMERA_LIST_TOKEN  :   " + jsonObject.optJSONArray("cameraList"));
					
					JSONArray cameraArray = jsonObject.optJSONArray("cameraList");
									
					if(cameraArray != null && cameraArray.length() > 0)
					{
						int cLength = cameraArray.length();
						ArrayList<Camera> cameras = new ArrayList<Camera>(cLength);
						AccessControlList ACL;
												
						for(int i=0; i<cLength; i++){ 
							JSONObject cameraDict = cameraArray.getJSONObject(i);
							Log.d("IVMobileServer", "JSONObject :   cameraDict  " + cameraDict);
							ACL = null;
							
							// Chooses the camera ACL in this order: an explicit "acl" object is
							// parsed; an admin user with no ACL gets the full admin ACL; anyone
							// else gets a default-constructed AccessControlList.
							if(cameraDict.optJSONObject("acl") != null)
								ACL = getAclForCamera(cameraDict.optJSONObject("acl"));
							else if(isAdmin && cameraDict.optJSONObject("acl") == null)
								ACL = this.getAdminAclForCamera();
							else
								ACL = new AccessControlList();
							
							// The PTZ flag comes from the camera's "isPTZ" field and is applied
							// whichever way the ACL was obtained.
							ACL.setPtz(cameraDict.optBoolean("isPTZ"));						
							
							Camera mCamera = new Camera(cameraDict.optString("cameraId"), 
															cameraDict.optString("name"), 
															cameraDict.optString("accessUrl"), 
															cameraDict.optString("videoSource"), 
															ACL, 
															siteStack);
							cameras.add(mCamera);
							CoreFacade.getInstance().addCamera(mCamera);
						}
						site.setCameras(cameras);
					}
					// Sub-sites are parsed while the root is still on the stack, so their cameras
					// see the root as an ancestor.
					if(jsonObject.optJSONArray("siteList") != null){ 
						site.setSubSites(getSiteList(jsonObject.optJSONArray("siteList")));
					}	
					
					// Pops the root once all children are built. This keeps the stack balanced:
					// every push is matched by a pop in the same method.
					siteStack.remove(siteStack.size()-1);
					
					// A site ACL is set only from an explicit "acl" object or, for admins, from
					// the full admin set; non-admin sites without one keep their default settings.
					if(jsonObject.optJSONObject("acl") != null){
						site.setSettings(getAclForSite(jsonObject.optJSONObject("acl")));
					}
					else if(isAdmin && jsonObject.optJSONObject("acl") == null){
						site.setSettings(getAdminAclForSite());
					}
					
					cameraList.add(site);
					if(cameraListListener != null){
						if(isSiteListEmpty){
							Log.d("IVMobileServer", "  isSiteListEmpty ");
							cameraListListener.onCameraError(99);
						}
						else{
							Log.d("IVMobileServer", "  setCameraList ");
							cameraListListener.onCameraListLoaded(cameraList);
						}
					}
					
					cameraListListener = null;
					
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception : IVMobileServer : parseNSetCameraList : ", "");
			if(cameraListListener != null)
				cameraListListener.onCameraError(107);
			cameraListListener = null;
		} finally{
			if(siteStack != null)
				siteStack.clear();
			siteStack = null;
		}
	}
	
	
	/**
	 * Turns a camera "acl" object into an AccessControlList of integer permissions. Missing keys
	 * read as 0. It returns null when the object is null or has no keys. On an exception it
	 * reports code 23 to the camera-list listener and returns whatever was built.
	 */
	AccessControlList getAclForCamera(JSONObject jsonObject){
		
		Log.i("IVMobileServer", "getAclForCamera");
		AccessControlList ACL = null;
		try {
			if(jsonObject != null){ 
				
				if(jsonObject.length() > 0)
				{
					ACL = new AccessControlList(); 
					ACL.setControl(jsonObject.optInt("control"));
					ACL.setExportFootage(jsonObject.optInt("export"));
					ACL.setHiddenZonePlayback(jsonObject.optInt("hiddenZoneLive"));
					ACL.setIsolateRestore(jsonObject.optInt("hiddenZonePlayback"));
					ACL.setList(jsonObject.optInt("list"));
					ACL.setPlayback(jsonObject.optInt("playback"));
					ACL.setReceiveAudioLive(jsonObject.optInt("receiveAudioLive"));
					ACL.setLiveControl(jsonObject.optInt("receiveAudioPlayback"));
					ACL.setRecord(jsonObject.optInt("record"));
					ACL.setTransmit(jsonObject.optInt("transmit"));
					ACL.setView(jsonObject.optInt("view"));
				}		
				
			}
				
		} catch (Exception e) {
			cameraListListener.onCameraError(23);
			Log.d("Exception : IVMobileServer : getAclForCamera : ", "" + e);
		}

		return ACL;
 		
	}
	
	
	/**
	 * Recursively converts a "siteList" array into SiteGroups. It follows the root handling in
	 * parseCameraListResponse: push the site, build its cameras, recurse into its own "siteList",
	 * pop, then set its ACL. siteStack must already exist, so this works only while
	 * parseCameraListResponse is running. An exception stops the loop, and the sites finished so
	 * far are returned.
	 */
	ArrayList getSiteList(JSONArray array)
	{
		Log.i("IVMobileServer", "getSiteList");
		ArrayList siteList = new ArrayList();
		
		
		try {
			if(array != null && array.length() > 0){ 
				
				boolean isAdmin = CoreFacade.getInstance().isAdmin();
				for(int k=0; k<array.length(); k++)
				{
					JSONObject dict;
					
					// optJSONObject gives null for an element that is not an object, and the next
					// line then throws into the catch.
					dict = array.optJSONObject(k);
					SiteGroup siteGroup = new SiteGroup(dict.optString("siteId"), 
															dict.optString("name"), 
															dict.optInt("segmentId"));
					

					siteStack.add(siteGroup);		
					
					JSONArray cArray = dict.optJSONArray("cameraList");
					if(cArray != null && cArray.length() > 0)
					{
						int cLength = cArray.length();
						ArrayList<Camera> cameras = new ArrayList<Camera>(cLength);
						AccessControlList ACL;
						
						for(int i=0; i<cLength; i++)
						{
							
							JSONObject cameraDict = cArray.optJSONObject(i);
							ACL = null;
							if(cameraDict.optJSONObject("acl") != null)
								ACL = getAclForCamera(cameraDict.optJSONObject("acl"));
							else if(isAdmin && cameraDict.optJSONObject("acl") == null)
								ACL = getAdminAclForCamera();
							else
								ACL = new AccessControlList();
							
							ACL.setPtz(cameraDict.optBoolean("isPTZ"));
								
							
							Camera tempCamera = new Camera(cameraDict.optString("cameraId"), 
															cameraDict.optString("name"), 
															cameraDict.optString("accessUrl"), 
															cameraDict.optString("videoSource"), 
															ACL, 
															siteStack);
							cameras.add(tempCamera);
							CoreFacade.getInstance().addCamera(tempCamera);
						}
						siteGroup.setCameras(cameras);
					}
					
					if(dict.optJSONArray("siteList") != null){ 
						siteGroup.setSubSites(getSiteList(dict.optJSONArray("siteList")));
					}
					
					siteStack.remove(siteStack.size()-1);
					
					if(dict.optJSONObject("acl") != null)
						siteGroup.setSettings(getAclForSite(dict.optJSONObject("acl")));
					else if(isAdmin && dict.optJSONObject("acl") == null)
						siteGroup.setSettings(getAdminAclForSite());
					
					siteList.add(siteGroup);
				}
			}
			
		} catch (Exception e) {
			Log.d("Exception : IVMobileServer : getSiteList : ", "" + e);
		}
		return siteList;
	}
		
	
	
	/**
	 * Sends a registration request identified by the hashed MAC address, or by the fallback UID
	 * from getDefaultUid when none is available. It also sends the device type, the Android
	 * release, OS type 2 and the app's version name. MobileCenterApplication.appContext must be
	 * set. If the package lookup throws, the listener has already been replaced but no request is
	 * sent.
	 */
	public void register(RegistrationCallback listener)
	{
		try {
			String uid="";

			
			Context appContext = MobileCenterApplication.appContext;	
					
			uid=CoreFacade.getInstance().getHashedMacAddress();
			
			if(uid==null)
				uid="0000000000";
			
			if(registrationListener != null)
				registrationListener = null;
			registrationListener = listener;
			
			registerRequest = new ServerCommunicator(this);
			ServerOperation operation=new ServerOperation(OperationType.REGISTER,buildUrl(OperationType.REGISTER));
			
			operation.getParameters().put("deviceType", AndroidVersion.getDeviceType(uid));
			operation.getParameters().put("osVersion", android.os.Build.VERSION.RELEASE);
			operation.getParameters().put("UID",uid);
			operation.getParameters().put("osType",2);
			operation.getParameters().put("version",appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName);
		
			operation.retryCount = 0;
			
			registerRequest.performOperation(operation);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Central dispatcher for finished operations. A result code of 11 only starts an autoLogin:
	 * the waiting listener is not called and the stored communicators are kept. Otherwise the
	 * reply is routed by type, and afterwards all four stored communicators are set to null,
	 * whichever operation finished.
	 */
	@Override
	public void onOperationCompleted(ServerOperation operation) {
		
		try {
			Log.i("IVMobileServer", "OperationCompleted");
			if(operation.getResultCode() == 11)
			{
				autoLogin(); 
			}
			else{
			
				switch (operation.getType()) {
					// A register reply is parsed only while a registration listener is waiting;
					// after cancelPendingRequests or clearRegistrationListener it is simply
					// cleared.
					case REGISTER:
						if(registrationListener != null)
						{
							parseRegisterResponse(operation);
						}
						else{
							registerRequest.clearOperation();
						}
						break;
					case LOGIN:
						if(loginListener != null){
							parseTokenResponse(operation);
						}
						else{
							loginRequest.clearOperation();
						}	
						break;
						
					// The AUTO_LOGIN reply is parsed without checking the transport result; a body
					// that is not JSON becomes error 107 through parseLoginResult. On success the
					// new settings are copied into CoreFacade. Codes 16, 17, 27 and 28 go to a
					// waiting registration listener along with the server name. Any other code, or
					// one of those four when no listener is waiting, is shown through
					// viewServerError.
					case AUTO_LOGIN:
							
							ArrayList autoLoginResponse = parseLoginResult(operation.getResponse());
							int errorCode = (Integer) autoLoginResponse.get(0);
							ConnectionSettings loginSetting = (ConnectionSettings) autoLoginResponse.get(1); 
							
							if (errorCode == 0) {
								
								CoreFacade.getInstance().setServer(loginSetting.getHost());
								CoreFacade.getInstance().setSelectedCamera(loginSetting.getPort());
								CoreFacade.getInstance().setUserName(loginSetting.getUsername());
								CoreFacade.getInstance().setAdmin(loginSetting.isSaveCredentials());
								CoreFacade.getInstance().setAutoLogin(loginSetting.isAutoReconnect());
								
							} else{
								if ((errorCode == 16 || errorCode == 17 || errorCode == 27 || errorCode == 28) && registrationListener != null) {
									Log.i("IVMobileServer", "Auto Login response    : error occured     :   " + errorCode);
									registrationListener.handleRegistrationError(errorCode,CoreFacade.getInstance().getServerName());
									
								}else
								{
									Log.i("IVMobileServer", "Auto Login response    : error occured     :   " + errorCode);
									
									CoreFacade.getInstance().viewServerError(errorCode);
								}
							}
							
							// Dropped after every auto-login reply, whether or not it was used.
							registrationListener=null;
						
						break;
						
					case GET_CAMERA_LIST:
						if(operation.getResultCode() == 0)
						{	
							Log.d("IVMobileServer", "OperationCompleted     :  GET_CAMERA_LIST     :   parseNSetCameraList");
							parseCameraListResponse(operation);
						}else {
							Log.d("IVMobileServer", "OperationCompleted     :  GET_CAMERA_LIST     :   ERROR   :   " + operation.getResultCode());
							// The listener is dereferenced without a null check, so a camera-list
							// request must still have its listener when an error completes it.
							cameraListListener.onCameraError(operation.getResultCode());
							cameraListListener = null;	
						}				
						break;
						
					case IS_VALID_TOKEN:
						parseIsValidTokenResponse(operation);
						break;
						
					case PAN_TILT_ZOOM:
						parseErrorCode(operation);
						break;	
						
					case GET_PRESETS:
						parsePresetsResponse(operation);
						break;	
						
					case GO_TO_PRESET:
						parseErrorCode(operation);
						break;
						
					// A registration-check reply is parsed only while a listener is waiting.
					// Without a break, control falls into default, which does nothing.
					case IS_DEVICE_REGISTER:
						if(registrationListener != null)
						{
							parseIsRegisteredResponse(operation);
						}
						else{
							isRegisteredRequest.clearOperation();
						}
						
					default:
						break;
				}
				
				cameraListRequest = null;
				isRegisteredRequest = null;
				loginRequest=null;
				registerRequest=null;
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
		
	
	
	/**
	 * Fire-and-forget camera move. It sends the pan, tilt and zoom values, the duration, the
	 * segment, the profile token and the current CoreFacade token. Success is silent; only error
	 * codes surface, through parseErrorCode.
	 */
	public void panTiltZoom(final String cameraId, final int pan,final int tilt,final int zoom, final int time,final int segmentId,String profileToken) {
		
		try {
		
			ServerCommunicator panTiltZoomRequest = new ServerCommunicator(this);
			ServerOperation operation=new ServerOperation(OperationType.PAN_TILT_ZOOM,buildUrl(OperationType.PAN_TILT_ZOOM));
			operation.getParameters().put("cameraId",cameraId);
			operation.getParameters().put("panValue",pan);
			operation.getParameters().put("tiltValue",tilt);
			operation.getParameters().put("zoomValue",zoom);
			operation.getParameters().put("time",time);
			operation.getParameters().put("authToken",CoreFacade.getInstance().getTokenId());
			operation.getParameters().put("segmentId",segmentId);
			operation.getParameters().put("profileToken",profileToken);
			operation.retryCount = 0;
			
			panTiltZoomRequest.performOperation(operation);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}	
	
	
	/**
	 * Requests the preset list for a camera. Passing a null listener keeps the previously stored
	 * preset listener as the one that receives this reply.
	 */
	public void getPresets(final String cameraId,final int segmentId, String profileToken,PresetListener listener) {
			
		try {
			if(listener != null)
				presetListener = listener;
			ServerCommunicator getPresetsRequest = new ServerCommunicator(this);
			ServerOperation operation=new ServerOperation(OperationType.GET_PRESETS,buildUrl(OperationType.GET_PRESETS));
			operation.getParameters().put("cameraId",cameraId);
			operation.getParameters().put("authToken",CoreFacade.getInstance().getTokenId());
			operation.getParameters().put("segmentId",segmentId);
			operation.getParameters().put("profileToken",profileToken);
			operation.retryCount = 0;
			
			getPresetsRequest.performOperation(operation);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception : IVMobileServer : getPresetsForCameraId : ", e.getMessage());
		}
	}


	/**
	 * The token is sent as a request parameter, while the URL from buildUrl ends with an empty
	 * authToken query. The listener is replaced before the send, so only the latest caller is
	 * answered.
	 */
	public void getCameraList(String authToken, CameraListCallback listener) {		
		
		try {
				cameraListListener = listener; 
				
				cameraListRequest = new ServerCommunicator(this);
				ServerOperation operation=new ServerOperation(OperationType.GET_CAMERA_LIST,buildUrl(OperationType.GET_CAMERA_LIST));
				operation.getParameters().put("authToken",authToken);
				operation.retryCount = 0;
				cameraListRequest.performOperation(operation);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	
	/**
	 * Unlike the other requests, the base URL comes from the argument instead of SettingsManager.
	 * The UID rule is the same as in register: the hashed MAC address, or the fallback value when
	 * that is null.
	 */
	public void isDeviceRegistered(String mobileServerUrl, RegistrationCallback listener)
	{
		try {
			String uid="",serverUrl=""; 
			if(registrationListener != null)
			{
				registrationListener = null;
			}
			registrationListener = listener;
			
			isRegisteredRequest = new ServerCommunicator(this);
			serverUrl=mobileServerUrl.concat("/mobilecenter.svc/").concat("IsRegistered");
			ServerOperation operation=new ServerOperation(OperationType.IS_DEVICE_REGISTER,serverUrl);
			
			uid=CoreFacade.getInstance().getHashedMacAddress();
			if(uid==null)
				uid="0000000000";
			operation.getParameters().put("UID",uid);
			operation.retryCount = 0;
			isRegisteredRequest.performOperation(operation);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Moves a camera to a stored preset, with the preset index sent as a string. Success is
	 * silent; errors surface through parseErrorCode.
	 */
	public void goToPreset(final String cameraId, final String presetIndex,final int segmentId, String profileToken) {		
		
		try {
			ServerCommunicator goToPresetRequest = new ServerCommunicator(this);
			
			ServerOperation operation=new ServerOperation(OperationType.GO_TO_PRESET,buildUrl(OperationType.GO_TO_PRESET));
			operation.getParameters().put("cameraId",cameraId);
			operation.getParameters().put("presetIndex",presetIndex);
			operation.getParameters().put("authToken",CoreFacade.getInstance().getTokenId());
			operation.getParameters().put("segmentId",segmentId);
			operation.getParameters().put("profileToken",profileToken);
			operation.retryCount = 0;
			goToPresetRequest.performOperation(operation);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Stores both callbacks before sending. The LOGIN reply is parsed only while loginCallback is
	 * still set, and the result goes to authListener. The registration key comes from
	 * SettingsManager.getName(), and the OS type and app version are sent as in register.
	 */
	public void login(String username, String password, LoginCallback loginCallback, SessionCallback authListener){
		
		try {
			Log.i("IVMobileServer", "Login : userName = " + username + " loginRespListener = " + loginCallback + " userAuthListener = " + authListener);
			
			Context con = MobileCenterApplication.appContext; 
			
			this.authListener = authListener;
			loginListener = loginCallback; 
			
			loginRequest = new ServerCommunicator(this);
			ServerOperation operation=new ServerOperation(OperationType.LOGIN,buildUrl(OperationType.LOGIN));
			
			operation.getParameters().put("userName",username);
			operation.getParameters().put("passwd",password);
			operation.getParameters().put("regKey",SettingsManager.getInstance().getName());
			operation.getParameters().put("osType",2);
			operation.getParameters().put("version",con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionName);
			operation.retryCount = 0;
			loginRequest.performOperation(operation);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Site counterpart of getAclForCamera. It reads a larger set of integer permissions, including
	 * protect, respond, setUnset and workOffline. It returns null for a null or empty object, and
	 * missing keys read as 0.
	 */
	AccessControlList getAclForSite(JSONObject jsonObject){
		AccessControlList ACL = null;
		try {
			if(jsonObject != null && jsonObject.length() > 0){ 
				
				ACL = new AccessControlList(); 
				ACL.setControl(jsonObject.optInt("control"));
				ACL.setExportFootage(jsonObject.optInt("export"));
				ACL.setHiddenZonePlayback(jsonObject.optInt("hiddenZoneLive"));
				ACL.setIsolateRestore(jsonObject.optInt("hiddenZonePlayback"));
				ACL.setHiddenZoneLive(jsonObject.optInt("isolateRestore"));
				ACL.setList(jsonObject.optInt("list"));
				ACL.setPlayback(jsonObject.optInt("playback"));
				ACL.setProtect(jsonObject.optInt("protect"));
				ACL.setReceiveAudioLive(jsonObject.optInt("receiveAudioLive"));
				ACL.setLiveControl(jsonObject.optInt("receiveAudioPlayback"));
				ACL.setRecord(jsonObject.optInt("record"));
				ACL.setRespond(jsonObject.optInt("respond"));
				ACL.setSetUnset(jsonObject.optInt("setUnset"));
				ACL.setTransmit(jsonObject.optInt("transmit"));
				ACL.setView(jsonObject.optInt("view"));
				ACL.setWorkOffline(jsonObject.optInt("workOffline"));
				
			}
				

				
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception : IVMobileServer : getAclForSite : ", "" + e.getMessage());
		}
		return ACL;
	}
	
	
	/**
	 * Drops the registration listener and clears both registration communicators. Their fields
	 * stay non-null until the next completion sets them to null.
	 */
	public void cancelPendingRequests(){
		registrationListener = null;
		if(registerRequest != null)
		{
			registerRequest.clearOperation();
		}
		if(isRegisteredRequest != null)
		{
			isRegisteredRequest.clearOperation();
		}
		
		
		System.gc();		
	}

	/**
	 * While retryCount is below maxRetries, the same ServerOperation object is resent on a new
	 * communicator with its count raised. Only after the last retry does the per-type failure
	 * handling below run.
	 */
	@Override
	public void onOperationFailed(ServerOperation operation) {
	
		try {
			Log.i("IVMobileServer", "OperationFailed");
			if(operation.retryCount<maxRetries){
				operation.retryCount++;
				Log.d("IVMobileServer", "==============OperationFailed RETRY NUMBER " + operation.retryCount);
					
				ServerCommunicator retryRequest= new ServerCommunicator(this);
				if(operation!=null)
					retryRequest.performOperation(operation);
			
			}
			else{
			
				switch (operation.getType()) {
				case REGISTER:
					if(registerRequest != null)
						registerRequest.clearOperation();
					registerRequest = null;
					
					if(operation!=null && registrationListener != null)
					{
						Log.i("IVMobileServer", "REGISTER Operation Failed    : error occured     :   " + operation.getResultCode());
						registrationListener.handleRegistrationError(operation.getResultCode(),CoreFacade.getInstance().getServerName());
						registrationListener = null;
					}
					break;
					
				// Clears any pending registration check and reports the failure code to
				// authListener; the listener field is left set.
				case LOGIN:
					
					if(isRegisteredRequest != null){
						Log.i("IVMobileServer", "LOGIN Operation Failed     : error occured     :   " + operation.getResultCode());
						isRegisteredRequest.clearOperation();
						isRegisteredRequest = null;	
					}
					
					if(authListener != null){
						Log.i("IVMobileServer", "LOGIN Operation Failed     : error occured     :   " + operation.getResultCode());
						authListener.onSessionResult(null, false, operation.getResultCode());
					}
					break;
					
				case AUTO_LOGIN:
						
					Log.i("IVMobileServer", "AUTO_LOGIN Operation Failed     : error occured     :   " + operation.getResultCode());
				
						CoreFacade.getInstance().viewServerError(operation.getResultCode());
					
					break;
					
				// As on completion, the listener is dereferenced directly, so it must still be set
				// when a camera-list request finally fails.
				case GET_CAMERA_LIST:
					Log.i("IVMobileServer", "GET_CAMERA_LIST Operation Failed     : error occured     :   " + operation.getResultCode());
					cameraListListener.onCameraError(operation.getResultCode());
					cameraListListener = null;
					break;
					
				// Reuses the normal parser, which shows a server error when the result code is
				// non-zero.
				case IS_VALID_TOKEN:
				    Log.i("IVMobileServer", "IS_VALID_TOKEN Operation Failed     : error occured     :   " + operation.getResultCode());
				    parseIsValidTokenResponse(operation);
					break;
					
				case PAN_TILT_ZOOM:
				    Log.i("IVMobileServer", "PAN_TILT_ZOOM Operation Failed     : error occured     :   " + operation.getResultCode());
					parseErrorCode(operation);
					break;
					
				case GET_PRESETS:
				    Log.i("IVMobileServer", "GET_PRESETS Operation Failed     : error occured     :   " + operation.getResultCode());
					parsePresetsResponse(operation);
					break;	
					
				// Unlike PAN_TILT_ZOOM, a failed go-to-preset shows the error directly instead of
				// going through parseErrorCode.
				case GO_TO_PRESET:
				    Log.i("IVMobileServer", "GO_TO_PRESET Operation Failed     : error occured     :   " + operation.getResultCode());
				    CoreFacade.getInstance().viewServerError(operation.getResultCode());
					break;	
					
				case IS_DEVICE_REGISTER:
					if(registrationListener != null)
					{
						Log.i("IVMobileServer", "IS_DEVICE_REGISTER Operation Failed     : error occured     :   " + operation.getResultCode());
						parseIsRegisteredResponse(operation);
					}
					else{
						isRegisteredRequest.clearOperation();
						isRegisteredRequest = null;	
					}
					
				default:
					break;
				}
			}
					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Drops the login and camera-list listeners and clears their communicators. A LOGIN reply that
	 * still arrives then finds no listener and is only cleared.
	 */
	public void cancelLogin()
	{
		Log.i("IVMobileServer", "cancelLoginRequest");
		loginListener = null; 
		cameraListListener = null;
		if(loginRequest != null)
			loginRequest.clearOperation();
		if(cameraListRequest != null)
			cameraListRequest.clearOperation(); 

		System.gc();
	}
	
	/**
	 * Logs in again with the user ID and password held by CoreFacade and the stored registration
	 * key, without the OS type and version that login sends. It is started by code 11 replies. The
	 * reply updates CoreFacade in the AUTO_LOGIN case of onOperationCompleted, and no caller
	 * callback is involved.
	 */
	public void autoLogin(){
		try {

				CoreFacade controller = CoreFacade.getInstance(); 		
				
				ServerCommunicator autoLoginRequest = new ServerCommunicator(this);
				ServerOperation operation=new ServerOperation(OperationType.AUTO_LOGIN,buildUrl(OperationType.AUTO_LOGIN));
				operation.getParameters().put("userName",controller.getUserId());
				operation.getParameters().put("passwd",controller.getPassword());
				operation.getParameters().put("regKey",SettingsManager.getInstance().getName());
				operation.retryCount = 0;
				autoLoginRequest.performOperation(operation);
			} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the server whether CoreFacade's current token is still accepted; a reply that does not
	 * confirm it calls CoreFacade.tokenExpired.
	 */
	public void isValidToken(){
		try {	
			ServerCommunicator tokenRequest = new ServerCommunicator(this);
			ServerOperation operation=new ServerOperation(OperationType.IS_VALID_TOKEN,buildUrl(OperationType.IS_VALID_TOKEN));
			operation.getParameters().put("authToken",CoreFacade.getInstance().getTokenId());
			operation.retryCount = 0;
			tokenRequest.performOperation(operation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Grants every camera permission by setting each one to 1. It is used for admin users whose
	 * camera entry carries no "acl" object.
	 */
	AccessControlList getAdminAclForCamera(){
		AccessControlList adminCameraAcl = null;
		Log.d("IVMobileServer", "getAdminAclForCamera");
		try {
			adminCameraAcl = new AccessControlList();
			adminCameraAcl.setControl(1);
			adminCameraAcl.setExportFootage(1);
			adminCameraAcl.setHiddenZonePlayback(1);
			adminCameraAcl.setIsolateRestore(1);
			adminCameraAcl.setList(1);
			adminCameraAcl.setPlayback(1);
			adminCameraAcl.setReceiveAudioLive(1);
			adminCameraAcl.setLiveControl(1);
			adminCameraAcl.setRecord(1);
			adminCameraAcl.setTransmit(1);
			adminCameraAcl.setView(1);
		}catch (Exception e) {
			Log.d("Exception : IVMobileServer : getAdminAclForCamera : ", "" + e.toString());
		}
		return adminCameraAcl;
	}
	
	/**
	 * Site version of the full admin ACL, covering the larger site permission set. It is used when
	 * an admin's site entry has no "acl" object.
	 */
	public AccessControlList getAdminAclForSite(){
		AccessControlList adminSiteAcl = null;
		try {
			adminSiteAcl = new AccessControlList();
			adminSiteAcl.setControl(1);
			adminSiteAcl.setExportFootage(1);
			adminSiteAcl.setHiddenZonePlayback(1);
			adminSiteAcl.setIsolateRestore(1);
			adminSiteAcl.setHiddenZoneLive(1);
			adminSiteAcl.setList(1);
			adminSiteAcl.setPlayback(1);
			adminSiteAcl.setProtect(1);
			adminSiteAcl.setReceiveAudioLive(1);
			adminSiteAcl.setLiveControl(1);
			adminSiteAcl.setRecord(1);
			adminSiteAcl.setRespond(1);
			adminSiteAcl.setSetUnset(1);
			adminSiteAcl.setTransmit(1);
			adminSiteAcl.setView(1);
			adminSiteAcl.setWorkOffline(1);
			Log.d("IVMobileServer", "getAdminAclForSite");
		}catch (Exception e) {
			Log.d("Exception : IVMobileServer : getAdminAclForSite : ", "" + e);
		} 
		
		return adminSiteAcl;
	}
	
	
	
	/**
	 * Returns the same literal that register and isDeviceRegistered fall back to when no hashed
	 * MAC address is available.
	 */
	public String getDefaultUid()
	{
		String defaultUid="0000000000";
		return defaultUid;
	}

	/**
	 * After this call, register and registration-check replies find no listener and only clear
	 * their communicators.
	 */
	public void clearRegistrationListener() {
		registrationListener = null;
	}
}
