// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the codec factory handed to PeerConnectionFactory; this engine decodes nothing.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context sharedContext) {
    }
}
