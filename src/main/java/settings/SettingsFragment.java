/*
 * Preference screen built entirely from the preferences XML resource when the fragment is created.
 */
package settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.amipaappsstudio.videochat.videocall.talk.R;

/**
 * Shows the video settings from res/xml/preferences.xml.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate so the fragment's preference manager exists before the XML is
        // inflated.
        addPreferencesFromResource(R.xml.preferences);
    }
}
