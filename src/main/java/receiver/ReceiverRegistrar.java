/*
 * Wraps one receiver, reads the @ReceiverAction on its class and registers it for that one action,
 * passing the exported flag only on API 33 and later.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers a receiver for the action its class names with @ReceiverAction.
 */
public class ReceiverRegistrar {

    private final BroadcastReceiver receiver;

    private ReceiverRegistrar(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    public static ReceiverRegistrar with(BroadcastReceiver receiver) {
        return new ReceiverRegistrar(receiver);
    }

    public BroadcastReceiver register(Context context) {
        // The receiver's runtime class must carry @ReceiverAction; without it getAnnotation
        // returns null and this line throws NullPointerException.
        String action = receiver.getClass().getAnnotation(ReceiverAction.class).value();
        IntentFilter filter = new IntentFilter(action);
        // System broadcasts such as PHONE_STATE need an exported receiver from API 33 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        // The same instance comes back so the caller can keep it for unregistering.
        return receiver;
    }
}
