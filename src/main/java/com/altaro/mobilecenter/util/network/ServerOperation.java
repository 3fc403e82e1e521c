/*
 * Carries one server request and its result: a type, a URL and a parameter map going out, and a
 * status, result code and response body coming back. The constructor starts with an empty map,
 * which callers fill through getParameters or replace with setParameters before passing the
 * operation to ServerCommunicator. The status stays null and the result code zero until
 * ServerCommunicator sets them.
 */
package com.altaro.mobilecenter.util.network;

import android.util.Log;

import java.util.HashMap;

public class ServerOperation {
    private static final String TAG = ServerOperation.class.getSimpleName();
    private HashMap parameters;
    private OperationStatus status;
    private OperationType type;
    private String url;
    /**
     * Zero is also the success code in ServerCommunicator, so the value means nothing until the
     * status has been set.
     */
    private int resultCode;
    private String response;
    public int retryCount;

    public OperationType getType() {
        return type;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setStatus(OperationStatus status) {
        this.status = status;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setParameters(HashMap parameters) {
        this.parameters = parameters;
    }

    public ServerOperation(OperationType type, String url) {
        this.type = type;
        this.url = url;
        // Starts with an empty map, so an operation with no parameters is sent as an empty JSON
        // object.
        setParameters(new HashMap());
        Log.d(TAG, "ServerOperation    operation:  "+getType()+"   url :   "+getUrl()+"  inputParameters    :"+getParameters());
    }

    public String getUrl() {
        return url;
    }

    public String getResponse() {
        return response;
    }

    public int getResultCode() {
        return resultCode;
    }

    public HashMap getParameters() {
        return parameters;
    }
}
