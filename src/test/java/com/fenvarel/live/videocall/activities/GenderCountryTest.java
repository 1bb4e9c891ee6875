/*
 * Tests the gender screen and the country screen. The gender screen saves a numeric gender code
 * and the display name to the Constants preferences and moves to SelectCountryActivity. A blank
 * name is refused with an error and starts nothing. A ready interstitial delays the move until
 * looper time passes. The country screen opens SearchActivity, which becomes the
 * PhoneStateDispatcher listener that MyReceiver serves. The country screen finishes only when
 * there is no active network.
 */
package com.fenvarel.live.videocall.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amipaappsstudio.videochat.videocall.talk.R;
import com.fenvarel.live.App;
import com.fenvarel.live.videocall.naughtbroadcastreceiver.utils.MyReceiver;
import com.fenvarel.live.videocall.naughtbroadcastreceiver.utils.PhoneStateDispatcher;
import com.fenvarel.live.videocall.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GenderCountryTest extends ScreenTestBase {

    /**
     * The preferences where the gender screen stores prefKeyGender and prefKeyName.
     */
    private SharedPreferences profile() {
        return app.getSharedPreferences(Constants.prefName, Context.MODE_PRIVATE);
    }

    /**
     * The isEdit extra decides whether the screen checks the saved gender at start.
     */
    private GenderActivity gender(boolean edit) {
        return launch(GenderActivity.class, new Intent(app, GenderActivity.class).putExtra("isEdit", edit));
    }

    @Test
    public void choiceSavesGenderCodeWithTheName() {
        // The name is stored before launch, so the screen shows it in txt_name.
        Constants.setUserName(app, "Ana");
        GenderActivity screen = gender(false);
        assertEquals("Ana", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());

        click(screen, R.id.img_female);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_female_select).getVisibility());
        click(screen, R.id.txtSubmit);
        // Female is saved as 2; other and male below are saved as 3 and 1.
        assertEquals(2, profile().getInt(Constants.prefKeyGender, 0));
        assertEquals("Ana", profile().getString(Constants.prefKeyName, ""));
        assertNext(screen, SelectCountryActivity.class);

        // The radioOther button alone is enough to change the saved code, with no image tap.
        click(screen, R.id.radioOther);
        click(screen, R.id.txtSubmit);
        assertEquals(3, profile().getInt(Constants.prefKeyGender, 0));
        assertNext(screen, SelectCountryActivity.class);

        click(screen, R.id.img_male);
        // Choosing male hides the female selection mark.
        assertEquals(View.GONE, screen.findViewById(R.id.img_female_select).getVisibility());
        click(screen, R.id.txtSubmit);
        assertEquals(1, profile().getInt(Constants.prefKeyGender, 0));
        assertNext(screen, SelectCountryActivity.class);
    }

    @Test
    public void aReadyInterstitialComesOnlyAfterTheNameIsCheckedAndTheProfileSaved() {
        // These statics turn ads on with a frequency of 1 and load an interstitial, so one is
        // ready when the screen submits.
        App.showAdsFlag = "true";
        App.adFrequency = "1";
        App.interstitialAdUnitId = "inter";
        App.loadInterstitial();
        GenderActivity screen = gender(false);
        TextView name = screen.findViewById(R.id.txt_name);
        // A single space counts as blank: the error is set and no activity starts.
        name.setText(" ");
        click(screen, R.id.txtSubmit);
        assertEquals("Enter display name", name.getError().toString());
        assertNull(next(screen));

        name.setText("Cy");
        click(screen, R.id.img_female);
        click(screen, R.id.txtSubmit);
        assertEquals(2, profile().getInt(Constants.prefKeyGender, 0));
        assertEquals("Cy", profile().getString(Constants.prefKeyName, ""));
        // The next screen starts only after 2 s of looper time, while the profile is saved before
        // that.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNext(screen, SelectCountryActivity.class);
        // Puts back the static unit id, since App statics outlive this test.
        App.interstitialAdUnitId = "test";
    }

    @Test
    public void editModePreselectsTheSavedGenderAndBlankNameIsRefused() {
        Constants.saveGenderAndName(app, 2, "Bo");
        // Outside edit mode nothing is checked (-1), even though gender 2 is saved.
        assertEquals(-1, ((RadioGroup) gender(false).findViewById(R.id.radioGroupGender)).getCheckedRadioButtonId());
        assertEquals(R.id.radioFemale, ((RadioGroup) gender(true).findViewById(R.id.radioGroupGender)).getCheckedRadioButtonId());

        // A name of two spaces is saved, then refused on submit in edit mode, just like a blank
        // typed name.
        Constants.saveGenderAndName(app, 3, "  ");
        GenderActivity screen = gender(true);
        assertEquals(R.id.radioOther, ((RadioGroup) screen.findViewById(R.id.radioGroupGender)).getCheckedRadioButtonId());
        click(screen, R.id.txtSubmit);
        assertEquals("Enter display name", ((TextView) screen.findViewById(R.id.txt_name)).getError().toString());
        assertNull(next(screen));
    }

    @Test
    public void countryTapOpensSearchWhichGetsPhoneStateBroadcasts() throws Exception {
        SelectCountryActivity country = launch(SelectCountryActivity.class);
        click(country, R.id.main_layout);
        Intent next = assertNext(country, SearchActivity.class);
        // With the default active network, the country screen stays open behind the search screen.
        assertFalse(country.isFinishing());

        SearchActivity search = launch(SearchActivity.class, next);
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // MyReceiver must be registered for phone state broadcasts.
        assertTrue(shadowOf(app).getReceiversForIntent(ringing).stream().anyMatch(r -> r instanceof MyReceiver));
        // Reads the private static listener through reflection to prove that SearchActivity
        // registered itself with the dispatcher.
        Field listener = PhoneStateDispatcher.class.getDeclaredField("listener");
        listener.setAccessible(true);
        assertSame(search, listener.get(null));
        // A ringing call neither starts another screen nor finishes the search screen.
        app.sendBroadcast(ringing);
        assertNull(next(search));
        assertFalse(search.isFinishing());

        // With no active network, the tap still starts SearchActivity, but the country screen
        // finishes as well.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(country, R.id.main_layout);
        assertNext(country, SearchActivity.class);
        assertTrue(country.isFinishing());
    }
}
