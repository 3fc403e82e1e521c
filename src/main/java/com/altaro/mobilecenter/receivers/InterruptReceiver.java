/*
 * Broadcast receiver that forwards low-battery and USB-mass-storage-connected intents to a static
 * list of InterruptListener objects. Listeners are added and removed through static methods, and
 * the list is shared by all receiver instances. Each listener is unique by class: a second
 * instance of a class already in the list is not added, and removal drops the first entry of the
 * given object's class. Dispatch calls each listener in list order and keeps going past any
 * listener that throws.
 */
package com.altaro.mobilecenter.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

public class InterruptReceiver
    extends BroadcastReceiver
{

    /**
     * A static raw list, so every registration lives as long as the class, whichever receiver
     * instance gets the broadcast.
     */
    private static ArrayList listeners = new ArrayList();
    /**
     * These finals have constant initializers, which is what lets dispatchEvent use them as switch
     * case labels.
     */
    private final int batteryLowCode = 108;
    private final int messageCode = 109;
    private final int syncCode = 110;

    public InterruptReceiver()
    {
    }

    private void handleBatteryLow()
    {
        Log.i("InterruptReceiver", "_handleLowBatteryBroadcast");
        dispatchEvent(batteryLowCode);
    }

    /**
     * Maps an event code to the matching callback on every listener. Codes other than battery-low
     * and sync call nothing.
     */
    private void dispatchEvent(int eventCode)
    {
        if(listeners != null)
        {
            // The size is read once before the loop, so it does not follow changes to the list
            // during dispatch.
            int count = listeners.size();
            for(int index = 0; index < count; index++)
            {
                InterruptListener interruptlistener = (InterruptListener)listeners.get(index);
                // Each call is wrapped on its own, so an exception from one listener is printed
                // and the rest are still called.
                try
                {
                    if(interruptlistener != null)
                    {
                        switch(eventCode)
                        {
                        // eventBatteryLow is called only for code 108 and eventSync only for code
                        // 110.
                        case batteryLowCode:
                            interruptlistener.eventBatteryLow();
                            break;

                        case syncCode:
                            interruptlistener.eventSync();
                            break;
                        }
                    }
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }

        }
    }

    /**
     * Adds a listener unless one of the same runtime class is already present. Example: with a
     * HomeListener instance registered, adding another HomeListener leaves the list unchanged.
     */
    public static void addListener(InterruptListener interruptlistener)
    {
        if(listeners != null)
        {
            int count = listeners.size();
            boolean alreadyAdded = false;
            int index = 0;
            do
            {
                if(index >= count)
                {
                    break;
                }
                // Classes are compared, not instances, so the new object is not stored when its
                // class matches.
                if(listeners.get(index).getClass() != interruptlistener.getClass())
                {
                    index++;
                    continue;
                }
                alreadyAdded = true;
                break;
            } while(true);
            // A listener is appended only if no entry of its class was found.
            if(!alreadyAdded)
            {
                listeners.add(interruptlistener);
                return;
            }
        }
    }

    /**
     * Removes the first listener whose runtime class equals listener's class, not necessarily the
     * same object. If none matches, nothing changes.
     */
    public static void removeListener(Object listener)
    {
        int index = 0;
        do
        {
            if(index >= listeners.size())
            {
                break;
            }
            // Checks class equality, as addListener does, so this finds the single entry that
            // addListener allows per class.
            if(listeners.get(index).getClass() != listener.getClass())
            {
                index++;
                continue;
            }
            // It stops after the first removal; since addListener keeps one entry per class, at
            // most one is removed.
            listeners.remove(index);
            break;
        } while(true);
    }

    /**
     * Only the two actions below are handled; any other action is only logged.
     */
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Log.d("InterruptReceiver", (new StringBuilder("onReceive : action->")).append(action).toString());
        // Low battery goes through handleBatteryLow, which logs and then dispatches code 108.
        if(action.equals("android.intent.action.BATTERY_LOW"))
        {
            handleBatteryLow();
        } else
        if(action.equals("android.intent.action.UMS_CONNECTED"))
        {
            // A USB mass-storage connection is forwarded to listeners as a sync event.
            dispatchEvent(syncCode);
            return;
        }
    }
}
