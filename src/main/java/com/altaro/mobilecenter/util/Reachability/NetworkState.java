/*
 * Names three connection states: None, Disconnected and Connected.
 */
package com.altaro.mobilecenter.util.Reachability;

public enum NetworkState 
{
    None,
    Disconnected,
    Connected;
}
