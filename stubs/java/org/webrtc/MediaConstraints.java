// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// key/value constraints passed to createOffer/createAnswer and createAudioSource.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {

    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Only the mandatory list; the SDK class also has an optional one.
     */
    public final List<KeyValuePair> mandatory = new ArrayList<>();
}
