/*
 * Kinds of request a ServerOperation is tagged with and returns from getType.
 */
package com.altaro.mobilecenter.util.network;

public enum OperationType
{
    REGISTER,
    LOGIN,
    AUTO_LOGIN,
    GET_CAMERA_LIST,
    GET_CAMERA_PERMISSIONS,
    IS_VALID_TOKEN,
    PAN_TILT_ZOOM,
    GET_PRESETS,
    GO_TO_PRESET,
    IS_DEVICE_REGISTER
}
