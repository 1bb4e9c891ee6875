/*
 * Switches the device into call audio and back. setListener saves the current mode, speakerphone
 * and mic-mute state the first time it runs after construction or stop. It then forces
 * communication mode, unmutes the mic, picks the speaker or the wired headset and reports the
 * choice to the listener. stop restores the saved state and clears the listener, so the next
 * setListener takes a fresh snapshot. One shared instance holds this state for the whole process.
 */
package a2;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

/**
 * Routes the call's audio through AudioManager: communication mode, speakerphone unless a wired
 * headset is plugged in. stop() puts back the audio state found when routing started.
 */
public class AudioRouter {

    private static final String TAG = "AudioRouter";
    private static AudioRouter instance;

    public enum Device { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE }

    public interface Listener {
        void onAudioDeviceChanged(Device selected, Set<Device> available);
    }

    private final AudioManager audioManager;
    private Listener listener;
    private int savedMode;
    private boolean savedSpeakerphone;
    private boolean savedMicMute;

    private AudioRouter(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioRouter getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton outlives the screen that
            // asked for it.
            instance = new AudioRouter(context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(Listener listener) {
        // A null listener means routing is not active, so only the first call records what stop
        // restores; a second call while routing is active keeps the earlier snapshot.
        if (this.listener == null) {
            savedMode = audioManager.getMode();
            savedSpeakerphone = audioManager.isSpeakerphoneOn();
            savedMicMute = audioManager.isMicrophoneMute();
        }
        this.listener = listener;
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
        boolean headset = audioManager.isWiredHeadsetOn();
        audioManager.setSpeakerphoneOn(!headset);
        Device selected = headset ? Device.WIRED_HEADSET : Device.SPEAKER_PHONE;
        Set<Device> available = headset ? EnumSet.of(Device.WIRED_HEADSET) : EnumSet.of(Device.SPEAKER_PHONE, Device.EARPIECE);
        Log.d(TAG, "audio device " + selected + " of " + available);
        listener.onAudioDeviceChanged(selected, available);
    }

    public void stop() {
        if (listener == null) {
            return;
        }
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        audioManager.setMicrophoneMute(savedMicMute);
        audioManager.setMode(savedMode);
        listener = null;
    }
}
