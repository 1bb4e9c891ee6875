/*
 * Implements every PeerConnection.Observer callback as a debug log line under the tag given at
 * construction. A caller can subclass it and override only the events it acts on, while the other
 * events still show up in the log. An override that skips super loses that event's log line. Each
 * line names the event and, for state changes, the new state. Read in order, the lines trace the
 * connection's signalling and ICE progress.
 */
package a2;

import android.util.Log;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

/** PeerConnection.Observer that logs every event with its tag; subclasses override what they need. */
public class PeerConnectionObserverAdapter implements PeerConnection.Observer {

    private final String tag;

    public PeerConnectionObserverAdapter(String tag) {
        this.tag = tag;
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        Log.d(tag, "onSignalingChange " + signalingState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(tag, "onIceConnectionChange " + iceConnectionState);
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        Log.d(tag, "onIceConnectionReceivingChange " + receiving);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Log.d(tag, "onIceGatheringChange " + iceGatheringState);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // Only the candidate's media id is logged, not its full SDP line.
        Log.d(tag, "onIceCandidate " + iceCandidate.sdpMid);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        // Only the number of removed candidates is logged.
        Log.d(tag, "onIceCandidatesRemoved " + iceCandidates.length);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(tag, "onAddStream");
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        Log.d(tag, "onRemoveStream");
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        Log.d(tag, "onDataChannel");
    }

    @Override
    public void onRenegotiationNeeded() {
        Log.d(tag, "onRenegotiationNeeded");
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        Log.d(tag, "onAddTrack");
    }
}
