/*
 * Holds one static phone-state listener and passes each event from the receiver to it; events are
 * dropped while no listener is set.
 */
package com.fenvarel.live.videocall.naughtbroadcastreceiver.utils;

import android.content.Context;
import android.content.Intent;

import listeners.PhoneStateListener;

public class  PhoneStateDispatcher
{


    static void dispatchPhoneStateEvent(Context context, Intent intent)
    {

        if(listener!=null)
        {

            listener.onPhoneStateChanged(context, intent);
        }
    }
    private  static PhoneStateListener listener;
    public static void setListener(PhoneStateListener newListener)
    {

        // Null is ignored, so a listener can be replaced but never cleared.
        if(newListener!=null)
        {

            listener= newListener;

        }
    }

}
