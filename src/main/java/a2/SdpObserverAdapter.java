/*
 * Implements SdpObserver with one debug log line per callback under the tag given at construction;
 * subclasses override what they need, and failures are logged at debug level with their error
 * text.
 */
package a2;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/** SdpObserver that logs every event with its tag; subclasses override what they need. */
public class SdpObserverAdapter implements SdpObserver {

    private final String tag;

    public SdpObserverAdapter(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Logs only the description's type, not its SDP text.
        Log.d(tag, "onCreateSuccess " + sessionDescription.type);
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.d(tag, "onCreateFailure " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.d(tag, "onSetFailure " + error);
    }
}
