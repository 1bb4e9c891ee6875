// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// an audio track; this engine plays and records nothing.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
}
