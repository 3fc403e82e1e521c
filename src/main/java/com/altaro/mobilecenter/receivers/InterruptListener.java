/*
 * Callbacks for broadcast events that InterruptReceiver forwards to registered listeners: low
 * battery and sync.
 */
package com.altaro.mobilecenter.receivers;

public interface InterruptListener
{

    public abstract void eventBatteryLow();

    public abstract void eventSync();
}
