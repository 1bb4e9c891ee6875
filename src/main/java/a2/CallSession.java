/*
 * Runs the signalling for one call over a WebSocket. init opens the socket, and once it is open a
 * join frame for roomId goes out. Incoming JSON frames are parsed on the socket thread and
 * dispatched by their type field to the Listener on the main thread, with the ready flags updated
 * on the way. Sends go through frame and send, and after close they are dropped. close also
 * cancels queued listener calls, because post checks the socket when each call runs.
 */
package a2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvarel.live.videocall.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Signalling session of one call: a WebSocket to Constants.getSocketUrl() joined to room roomId.
 * Every listener call is posted to the main thread, in the order the frames arrived.
 */
public class CallSession {

    private static final String TAG = "CallSession";

    /**
     * ready is set when the server confirms the join; remoteReady tracks whether another peer is
     * in the room, from the joined peer count and the peer_joined and peer_left frames.
     */
    public boolean ready;
    public boolean remoteReady;
    public boolean localStarted;
    public String roomId;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket socket;
    private Listener listener;

    public interface Listener {
        void onReadyToStart();

        void onMediaAcquired();

        void onMediaReady();

        void onRemoteOffer(JSONObject data);

        void onRemoteAnswer(JSONObject data);

        void onRemoteIceCandidate(JSONObject data);

        void onEmojiReceived(JSONObject data);

        void onRemoteCameraFlag(JSONObject data);

        void onRemoteStatus(JSONObject data);

        void onRemoteHangup();

        void onCallError(String error);
    }

    /**
     * roomId must be set before this call, because onOpen reads it when the socket opens; each
     * call builds a new client and socket and replaces the listener.
     */
    public void init(Listener listener) {
        this.listener = listener;
        Request request = new Request.Builder().url(Constants.getSocketUrl()).build();
        socket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send(frame("join", "room", roomId));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    onFrame(new JSONObject(text));
                } catch (JSONException e) {
                    Log.e(TAG, "bad frame: " + text, e);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                final String error = String.valueOf(t.getMessage());
                post(() -> CallSession.this.listener.onCallError(error));
            }
        });
    }

    private void onFrame(final JSONObject data) {
        post(() -> {
            switch (data.optString("type")) {
                case "joined":
                    ready = true;
                    // A missing peers field reads as 0, which leaves remoteReady false; with peers
                    // 1 the other side is already in the room.
                    remoteReady = data.optInt("peers") > 0;
                    // joined and peer_joined both end in this callback, and ready and remoteReady
                    // tell the two cases apart.
                    listener.onReadyToStart();
                    break;
                case "peer_joined":
                    remoteReady = true;
                    listener.onReadyToStart();
                    break;
                case "peer_left":
                    remoteReady = false;
                    listener.onRemoteHangup();
                    break;
                case "offer":
                    listener.onRemoteOffer(data);
                    break;
                case "answer":
                    listener.onRemoteAnswer(data);
                    break;
                case "candidate":
                    listener.onRemoteIceCandidate(data);
                    break;
                case "emoji":
                    listener.onEmojiReceived(data);
                    break;
                case "camera":
                    listener.onRemoteCameraFlag(data);
                    break;
                case "status":
                    listener.onRemoteStatus(data);
                    break;
                default:
                    logEvent("unhandled frame " + data);
            }
        });
    }

    /** Sends the local offer or answer; once the answer is out, the answering side's call is up. */
    public void sendDescription(SessionDescription description) {
        // canonicalForm gives the lowercase SDP type, so an offer goes out as
        // {"type":"offer","sdp":...}; every type other than answer reports media acquired.
        String type = description.type.canonicalForm();
        send(frame(type, "sdp", description.description));
        if (type.equals("answer")) {
            post(() -> listener.onMediaReady());
        } else {
            post(() -> listener.onMediaAcquired());
        }
    }

    public void sendIceCandidate(IceCandidate candidate) {
        // org.json leaves out a key whose value is null, so a candidate without an sdpMid is sent
        // without id.
        send(frame("candidate", "id", candidate.sdpMid, "label", candidate.sdpMLineIndex,
                "candidate", candidate.sdp, "nikename", Constants.getUserName(null),
                "user_id", Constants.registerModel.getId()));
    }

    public void sendEmoji(String emojiName, int count, String roomId) {
        send(frame("emoji", "emoji_name", emojiName, "emoji_count", count, "room", roomId));
    }

    public void sendCameraFlag(boolean cameraFlag) {
        send(frame("camera", "cameraFlag", cameraFlag));
    }

    public void logEvent(String event) {
        Log.d(TAG, event);
    }

    public void close() {
        if (socket != null) {
            // The leave frame is queued before the normal-closure close (code 1000); clearing
            // socket turns later sends and queued listener calls into no-ops.
            socket.send(frame("leave"));
            socket.close(1000, "leave");
            socket = null;
        }
    }

    /** Runs a listener call on the main thread unless the session was closed meanwhile. */
    private void post(final Runnable call) {
        mainHandler.post(() -> {
            // The check runs when the call runs, not when it was posted, so frames that arrived
            // just before close are dropped.
            if (socket != null) {
                call.run();
            }
        });
    }

    private static String frame(String type, Object... keysAndValues) {
        JSONObject frame = new JSONObject();
        try {
            frame.put("type", type);
            // Arguments come in key and value pairs: frame("camera", "cameraFlag", true) gives
            // {"type":"camera","cameraFlag":true}.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                frame.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // On failure the pairs put before it are still returned and sent.
            Log.e(TAG, "cannot build " + type, e);
        }
        return frame.toString();
    }

    private void send(String frame) {
        if (socket != null) {
            socket.send(frame);
        }
    }
}
