// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the codec factory handed to PeerConnectionFactory; this engine encodes nothing.
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
                                      boolean enableH264HighProfile) {
    }
}
