package com.altaro.mobilecenter.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

public class InterruptReceiver
    extends BroadcastReceiver
{

    private static ArrayList listeners = new ArrayList();
    private final int batteryLowCode = 108;
    private final int messageCode = 109;
    private final int syncCode = 110;

    public InterruptReceiver()
    {
    }

    private void handleBatteryLow()
    {
        Log.i("InterruptReceiver", "_handleLowBatteryBroadcast");
        dispatchEvent(108);
    }

    private void dispatchEvent(int i)
    {
        if(listeners != null)
        {
            int j = listeners.size();
            for(int k = 0; k < j; k++)
            {
                InterruptListener interruptlistener = (InterruptListener)listeners.get(k);
                try
                {
                    if(interruptlistener != null)
                    {
                        switch(i)
                        {
                        case 108:
                            interruptlistener.eventBatteryLow();
                            break;

                        case 110:
                            interruptlistener.eventSync();
                            break;
                        }
                    }
                }
                catch(Exception exception1)
                {
                    exception1.printStackTrace();
                }
            }

        }
    }

    public static void addListener(InterruptListener interruptlistener)
    {
        if(listeners != null)
        {
            int i = listeners.size();
            boolean flag = false;
            int j = 0;
            do
            {
                if(j >= i)
                {
                    break;
                }
                if(((InterruptListener)listeners.get(j)).getClass() != interruptlistener.getClass())
                {
                    j++;
                    continue;
                }
                flag = true;
                break;
            } while(true);
            if(!flag)
            {
                listeners.add(interruptlistener);
                return;
            }
        }
    }

    public static void removeListener(Object obj)
    {
        int i = 0;
        do
        {
            if(i >= listeners.size())
            {
                break;
            }
            if(((InterruptListener)listeners.get(i)).getClass() != obj.getClass())
            {
                i++;
                continue;
            }
            listeners.remove(i);
            break;
        } while(true);
    }

    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        Log.d("InterruptReceiver", (new StringBuilder("onReceive : action->")).append(s).toString());
        if(s.equals("android.intent.action.BATTERY_LOW"))
        {
            handleBatteryLow();
        } else
        if(s.equals("android.intent.action.UMS_CONNECTED"))
        {
            dispatchEvent(110);
            return;
        }
    }
}
