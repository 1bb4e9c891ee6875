/*
 * Broadcast receiver that passes each intent it receives, with its context, unchanged to
 * PhoneStateDispatcher, which forwards it to the registered listener if there is one.
 */
package com.fenvarel.live.videocall.naughtbroadcastreceiver.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@receiver.ReceiverAction("android.intent.action.PHONE_STATE")
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PhoneStateDispatcher.dispatchPhoneStateEvent(context, intent);
    }
}
