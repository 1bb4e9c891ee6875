// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the audio input/output module handed to PeerConnectionFactory.
package org.webrtc.audio;

/**
 * No methods, unlike WebRTC's.
 */
public interface AudioDeviceModule {
}
