// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// a peer connection with no media or network. Offers and answers carry a generated SDP text;
// setting the local description gathers one host candidate, setting the remote one brings a
// remote stream with one video track, and once both are set ICE reports CONNECTED. As in the
// real engine, every callback comes on one "signaling" thread, in the order of the calls.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PeerConnection {

    public enum TcpCandidatePolicy { DISABLED }

    public enum BundlePolicy { MAXBUNDLE }

    public enum RtcpMuxPolicy { REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_CONTINUALLY }

    public enum KeyType { ECDSA }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER }

    public enum IceGatheringState { GATHERING, COMPLETE }

    public enum IceConnectionState { CONNECTED }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public KeyType keyType;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /**
     * One daemon thread is shared by every connection and factory, where the SDK gives each
     * factory its own signaling thread.
     */
    private static final ExecutorService SIGNALING = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "signaling");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Random RANDOM = new Random();

    public final List<MediaStream> localStreams = new ArrayList<>();
    public final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final Observer observer;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean connected;
    private volatile boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public void createOffer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        onSignalingThread(new Runnable() {
            @Override
            public void run() {
                // Constraints are ignored, and the SDP text has the same fixed layout whatever
                // streams were added; the SDK's offer follows the added tracks.
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
            }
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        onSignalingThread(new Runnable() {
            @Override
            public void run() {
                if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                    sdpObserver.onCreateFailure("CreateAnswer needs a remote offer");
                    return;
                }
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription description) {
        onSignalingThread(new Runnable() {
            @Override
            public void run() {
                localDescription = description;
                sdpObserver.onSetSuccess();
                observer.onSignalingChange(description.type == SessionDescription.Type.OFFER
                        ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
                observer.onIceGatheringChange(IceGatheringState.GATHERING);
                // One host candidate per call, whatever ICE servers were configured; the SDK
                // gathers from the network and the listed servers.
                observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 "
                        + UUID.randomUUID() + ".local " + (49152 + RANDOM.nextInt(16384))
                        + " typ host generation 0"));
                observer.onIceGatheringChange(IceGatheringState.COMPLETE);
                connectWhenBothSet();
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription description) {
        onSignalingThread(new Runnable() {
            @Override
            public void run() {
                boolean first = remoteDescription == null;
                remoteDescription = description;
                sdpObserver.onSetSuccess();
                observer.onSignalingChange(description.type == SessionDescription.Type.OFFER
                        ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
                // The remote SDP is never read: the first remote description always brings one
                // video track and no audio, where the SDK follows the SDP's media sections.
                if (first) {
                    MediaStream stream = new MediaStream();
                    stream.addTrack(new VideoTrack());
                    observer.onAddStream(stream);
                }
                connectWhenBothSet();
            }
        });
    }

    public boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        return true;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        synchronized (remoteCandidates) {
            // Only stored; the SDK applies the candidate to its transport.
            remoteCandidates.add(candidate);
        }
        return true;
    }

    /** No callback comes after this. */
    public void close() {
        // Only stops callbacks queued later; the SDK also tears down its transports.
        closed = true;
    }

    private void connectWhenBothSet() {
        // CONNECTED comes once both descriptions are set, with no connectivity checks, unlike the
        // SDK.
        if (!connected && localDescription != null && remoteDescription != null) {
            connected = true;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    private void onSignalingThread(final Runnable task) {
        SIGNALING.execute(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    task.run();
                }
            }
        });
    }

    private static String sdp() {
        return "v=0\r\n"
                + "o=- " + Math.abs(RANDOM.nextLong()) + " 2 IN IP4 127.0.0.1\r\n"
                + "s=-\r\n"
                + "t=0 0\r\n"
                + "a=group:BUNDLE 0 1\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n"
                + "a=mid:0\r\n"
                + "a=sendrecv\r\n"
                + "a=rtpmap:111 opus/48000/2\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n"
                + "a=mid:1\r\n"
                + "a=sendrecv\r\n"
                + "a=rtpmap:96 VP8/90000\r\n";
    }
}
