/*
 * Exercises the name entry screen. Continue passes three gates in order: the 18+ checkbox, a rate
 * dialog shown once, and a non-empty trimmed name. Where it then goes depends on
 * App.showAppOpenFlag. The other tests cover the rate dialog's star threshold, the back-press exit
 * dialog and the terms screen. open() sets the flag to the string true before launching, and tests
 * that need the other path set it to the string false before the action it affects. rateAndOk sets
 * the stars on the latest dialog's rating bar and presses its OK image.
 */
package com.fenvarel.live.videocall.activities;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amipaappsstudio.videochat.videocall.talk.R;
import com.fenvarel.live.App;
import com.fenvarel.live.videocall.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsernameTest extends ScreenTestBase {

    private new_UsernameDetailActivity screen;

    @Before
    public void open() {
        App.showAppOpenFlag = "true";
        screen = launch(new_UsernameDetailActivity.class);
    }

    /**
     * Returns the dialog so callers can check whether OK closed it; it acts on whichever dialog is
     * latest, so a rate dialog must already be showing.
     */
    private Dialog rateAndOk(float stars) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.findViewById(R.id.img_dialog_ok).performClick();
        return dialog;
    }

    @Test
    public void continueNeeds18PlusThenRatesOnceThenNeedsAName() {
        EditText name = screen.findViewById(R.id.edit_name);
        click(screen, R.id.btn_continue);
        assertEquals("Check if you are 18+", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.chkAccept);
        assertTrue(((CheckBox) screen.findViewById(R.id.chkAccept)).isChecked());

        // With the box checked, the first continue shows the rate dialog instead of moving on, and
        // cancelling it starts nothing.
        click(screen, R.id.btn_continue);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar));
        ShadowDialog.getLatestDialog().findViewById(R.id.img_dialo_cancel).performClick();
        assertNull(next(screen));

        // The rate dialog is not shown a second time; with an empty name, continue sets an error
        // on the field instead.
        click(screen, R.id.btn_continue);
        assertEquals("Enter display name", name.getError().toString());
        assertNull(next(screen));

        // Surrounding spaces are trimmed before the name is stored, as the saved value Ana shows.
        name.setText("  Ana ");
        click(screen, R.id.btn_continue);
        assertEquals("Ana", Constants.getUserName(app));
        assertNext(screen, GenderActivity.class);
        // With the flag false, the same button leads to SearchActivity instead of GenderActivity.
        App.showAppOpenFlag = "false";
        click(screen, R.id.btn_continue);
        assertNext(screen, SearchActivity.class);

        click(screen, R.id.tvTermsCondition);
        assertNext(screen, TermsAndConditionActivity.class);
    }

    @Test
    public void rateDialogOpensStoreOnlyForFourOrFiveStars() {
        screen.showRateDialog();
        // Zero stars keeps the dialog open with a prompt; three stars closes it without opening
        // the store.
        Dialog dialog = rateAndOk(0);
        assertTrue(dialog.isShowing());
        assertEquals("Please give rate...", ShadowToast.getTextOfLatestToast());
        rateAndOk(3);
        assertFalse(dialog.isShowing());
        assertNull(next(screen));

        screen.showRateDialog();
        // 4.5 stars closes the dialog and opens the store page, over http here.
        assertFalse(rateAndOk(4.5f).isShowing());
        Intent store = next(screen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void backAsksBeforeExitUnlessTheFlagLeadsOn() {
        App.showAppOpenFlag = "false";
        // With the flag false, back shows an Exit dialog whose negative button only dismisses it.
        screen.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit", ((TextView) exit.findViewById(R.id.txtTileDialog)).getText().toString());
        exit.findViewById(R.id.btnNegative).performClick();
        assertFalse(exit.isShowing());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive)).performClick();
        assertTrue(next(screen).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(screen.isFinishing());

        // Relaunched with the flag true, back skips the dialog and opens the go-to-app settings
        // screen.
        App.showAppOpenFlag = "true";
        screen = launch(new_UsernameDetailActivity.class);
        screen.onBackPressed();
        assertNext(screen, Setting_And_GoToAppActivity.class);
    }

    @Test
    public void termsScreenShowsTheBundledPageAndUpCloses() {
        TermsAndConditionActivity terms = launch(TermsAndConditionActivity.class);
        // The page is loaded from the app's bundled assets rather than from the network.
        assertEquals("file:///android_asset/termsandcondition.html",
                shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        Toolbar toolbar = terms.findViewById(R.id.toolbar);
        assertEquals(app.getString(R.string.terms_and_condition), toolbar.getTitle().toString());
        // The up arrow is an ImageButton child of the toolbar, so the loop clicks every
        // ImageButton child rather than finding it by id; the click finishes the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(terms.isFinishing());
    }
}
