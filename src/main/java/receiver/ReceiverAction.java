/*
 * Runtime-retained class annotation that ReceiverRegistrar reads by reflection to learn which
 * single action to filter on.
 */
package receiver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The intent action a BroadcastReceiver class is registered for by ReceiverRegistrar.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReceiverAction {
    String value();
}
