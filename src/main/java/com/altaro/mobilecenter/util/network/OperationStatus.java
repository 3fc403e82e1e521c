/*
 * Status values a ServerOperation holds; ServerCommunicator sets failed or completed.
 */
package com.altaro.mobilecenter.util.network;

public enum OperationStatus
{
    OP_IN_PROGRESS,
    OP_FAILED,
    OP_COMPLETED
}
