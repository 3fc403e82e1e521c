/*
 * Sends a ServerOperation as a JSON POST and reports the outcome to the listener given to the
 * constructor. performOperation stores the operation and fails it with code 100 when
 * NetworkBroadcastReceiver finds no network. Otherwise it turns the parameter map into JSON and
 * calls sendRequest. sendRequest runs on the calling thread, turns the HTTP status or exception
 * into an integer result code, and reads the body into responseBody on HTTP 200. It then routes
 * the operation to onOperationCompleted or onOperationFailed, which set its status before passing
 * it on. The operation and responseBody fields carry state between these calls.
 */
package com.altaro.mobilecenter.util.network;

import android.util.Log;

import com.altaro.mobilecenter.gui.MobileCenterApplication;
import com.altaro.mobilecenter.util.Reachability.NetworkBroadcastReceiver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.ConnectionClosedException;
import org.json.JSONObject;

public class ServerCommunicator implements OperationListener{

    private static final String        logTag      = ServerCommunicator.class.getSimpleName();
    /**
     * Receives every outcome, and both callbacks dereference it, so it must be non-null.
     */
    OperationListener                   listener;
    int                                 mode;
    private String                      contentType = "application/json";
    /**
     * Set only by readResponse, so it keeps the last HTTP 200 body until another one replaces it.
     */
    private String                      responseBody= null;
    ServerOperation operation;
    static final HostnameVerifier platformHostnameVerifier = new PlatformHostnameVerifier();

    public ServerCommunicator(OperationListener listener){
        this.listener = listener;
        mode  =  MobileCenterApplication.displayMode.ordinal();
    }

    /**
     * Reads at most 200000 bytes, so a longer body is cut off at that point. It returns false only
     * on IOException; an encoding failure still returns true.
     */
    private boolean readResponse( InputStream source, String a_msgLen) {
        Log.d(logTag, "convertStreamToString");
        try {

            byte[] bufferBytes = new byte[200000];
            int len = 0;
            int read = 0;
            // read can return fewer bytes than were asked for, so the loop runs until end of
            // stream or a full buffer. Example: reads of 4096, 4096 and 1000 bytes, then -1, give
            // a len of 9192.
            while(len < 200000 && read != -1)
            {
                read = source.read(bufferBytes,len,bufferBytes.length- len);
                if (read != -1) len += read;
            }
            byte[] outByteBuffer = new byte[len];
            System.arraycopy(bufferBytes, 0, outByteBuffer, 0, len);
            responseBody = null;
            responseBody = new String(outByteBuffer, "UTF-8");
            source.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        finally {
            System.gc();
        }
        Log.d(logTag, "convertStreamToString  Result length  :   " + (responseBody == null ? 0 : responseBody.length()));
        return true;
    }

    public int sendRequest(String urlStr, String reqObject,
                           String a_errorLogCategory) {
        Log.d(logTag,"serverCommunicationWithRequest     URL :"+urlStr);
        URL url;
        int nRet;
        try {
            url = new URL(urlStr);
            Log.d(logTag,"URL    :   "+url);

            // This is a process-wide system property, so it turns off connection reuse for every
            // HttpURLConnection opened afterwards.
            System.setProperty("http.keepAlive", "false");
            HttpURLConnection httpConn;
            if(url.getProtocol().toLowerCase().equals("https")) {
                httpConn = (HttpsURLConnection)url.openConnection();
            } else {
                httpConn = (HttpURLConnection)url.openConnection();
            }
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestProperty("Content-type", contentType);
            httpConn.setRequestMethod("POST");
            // If either 30-second limit is exceeded, a SocketTimeoutException is thrown, which
            // maps to 101.
            httpConn.setConnectTimeout(30 * 1000);
            httpConn.setReadTimeout(30 * 1000);



            httpConn.connect();

            DataOutputStream wr = new DataOutputStream(
                    httpConn.getOutputStream());
            wr.writeBytes(reqObject);
            wr.flush();
            wr.close();

            // get the response
            int responseStatus = httpConn.getResponseCode();


            Log.d(logTag,"Connection Response Code   :   "+ responseStatus);

            // Result codes: 0 means success and 11 means HTTP 200 with an errorCode header of 11.
            // 101 covers timeouts, socket errors and unlisted statuses, 102 a protocol error, 103
            // an unknown host or malformed URL, and 104 a read failure. HTTP 400, 401, 403, 404,
            // 502 and 503 pass through as themselves.
            switch (responseStatus) {
                case HttpURLConnection.HTTP_OK:
                    String header = httpConn.getHeaderField("errorCode");
                    // Example: a 200 reply with the header errorCode: 11 sets nRet to 11 and the
                    // body is still read. Because nRet is not 0, the operation then goes to
                    // onOperationFailed without its response being set.
                    if(header != null && header.equals("11")){
                        nRet = 11;
                    }else{
                        nRet = 0;
                    }
                    InputStream iStream = null;
                    try {
                        iStream = httpConn.getInputStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A failed read overrides both 0 and 11 with 104.
                    if (!readResponse(iStream, a_errorLogCategory)) {
                        nRet = 104;
                    }
                    try {
                        iStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Only the 200 branch disconnects explicitly.
                    httpConn.disconnect();
                    System.gc();
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    nRet = 400;
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    nRet = 401;
                    break;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    nRet = 403;
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    nRet = 404;
                    break;
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    nRet = 503;
                    break;
                case HttpURLConnection.HTTP_BAD_GATEWAY:
                    nRet = 502;
                    break;
                // Example: HTTP 500 is not listed above, so it maps to 101.
                default:
                    nRet = 101;
                    break;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            nRet = 101;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            nRet = 103;
        } catch (ProtocolException e) {
            e.printStackTrace();
            nRet = 102;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            nRet = 103;
        } catch (SocketException e) {
            e.printStackTrace();
            nRet = 101;
        } catch (ConnectionClosedException e) {
            e.printStackTrace();
            nRet = 101;
        } catch (IOException e) {
            e.printStackTrace();
            nRet = 104;
        } catch (Exception e) {
            e.printStackTrace();
            nRet = 101;
        }


        // Only code 0 counts as success, and then only if an operation is stored; after
        // clearOperation, a successful request makes no callback.
        if(nRet==0){
            if(operation != null) {
                operation.setResponse(responseBody);
                operation.setResultCode(nRet);
                onOperationCompleted(operation);
            }
        }else{
            operation.setResultCode(nRet);
            onOperationFailed(operation);
        }



        // The same code goes to the listener and to direct callers of sendRequest.
        return nRet;
    }

    public void clearOperation() {
        operation = null;

    }

    @Override
    public void onOperationCompleted(ServerOperation operation) {
        // The status is set before the listener is called, so the listener already sees the final
        // state.
        operation.setStatus(OperationStatus.OP_COMPLETED);
        listener.onOperationCompleted(operation);
    }

    @Override
    public void onOperationFailed(ServerOperation operation) {
        Log.d(logTag,"Operation Failed   oprationObject  :   "+ operation.getResultCode());
        operation.setStatus(OperationStatus.OP_FAILED);
        listener.onOperationFailed(operation);
    }

    public void performOperation(ServerOperation operation) {
        if(MobileCenterApplication.debugMode)Log.d(logTag,"performOperation   operation   :   "+operation);
        // Stored before the connectivity check so that both the offline path and sendRequest
        // report on this operation.
        this.operation = operation;
        if(!NetworkBroadcastReceiver.isConnected()){
            this.operation.setResultCode(100);
            onOperationFailed(this.operation);
        } else {
            // Each key and value of the parameter map becomes a member of the JSON body.
            JSONObject jsonRequestObject = new JSONObject(operation.getParameters());
            sendRequest(operation.getUrl(), jsonRequestObject.toString(), responseBody);
        }
    }


}
