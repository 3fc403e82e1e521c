/*
 * Callback pair told when a ServerOperation succeeds or fails.
 */
package com.altaro.mobilecenter.util.network;

public interface OperationListener {

    void onOperationCompleted(ServerOperation operation);

    void onOperationFailed(ServerOperation operation);

}
