/*
 * Callback contract that passes on each phone-state broadcast together with the context it arrived
 * in.
 */
package listeners;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the PHONE_STATE broadcasts PhoneStateDispatcher hands on.
 */
public interface PhoneStateListener {
    void onPhoneStateChanged(Context context, Intent intent);
}
