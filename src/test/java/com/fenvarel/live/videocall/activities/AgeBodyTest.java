/*
 * Tests the age and body choice screens through ScreenTestBase clicks. The age screen swaps
 * pressed and unpressed images, enables continue once a choice is made, and goes on to the body
 * screen. The body screen's continue button leads to PermissionActivity or
 * Setting_And_GoToAppActivity depending on its call history and on the granted permissions.
 */
package com.fenvarel.live.videocall.activities;

import android.Manifest;
import android.view.View;

import com.amipaappsstudio.videochat.videocall.talk.R;
import com.fenvarel.live.videocall.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgeBodyTest extends ScreenTestBase {

    @Test
    public void agePickShowsPressedImageAndContinuesToBody() {
        new_MainAgeActivity age = launch(new_MainAgeActivity.class);
        // Continue stays disabled until an age is picked.
        assertFalse(age.findViewById(R.id.btn_continue).isEnabled());

        click(age, R.id.btn_2_unpress);
        assertEquals(View.VISIBLE, age.findViewById(R.id.btn_2_press).getVisibility());
        // Picking another age restores the earlier one's unpressed image, so only one choice shows
        // pressed.
        click(age, R.id.btn_3_unpress);
        assertEquals(View.GONE, age.findViewById(R.id.btn_2_press).getVisibility());
        assertEquals(View.VISIBLE, age.findViewById(R.id.btn_2_unpress).getVisibility());
        assertEquals(View.VISIBLE, age.findViewById(R.id.btn_3_press).getVisibility());
        assertTrue(age.findViewById(R.id.btn_continue).isEnabled());

        click(age, R.id.btn_continue);
        assertNext(age, MainBodyActivity.class);
    }

    @Test
    public void bodyContinueAsksPermissionsFirstThenGoesStraightOnWhileGranted() {
        // Both permissions are granted before launch, yet the first continue still opens
        // PermissionActivity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainBodyActivity body = launch(MainBodyActivity.class);

        click(body, R.id.body_btn_4_unpress);
        assertTrue(body.findViewById(R.id.btn_continue).isEnabled());
        click(body, R.id.btn_continue);
        assertNext(body, PermissionActivity.class);

        // The second continue skips the permission screen while both permissions remain granted.
        click(body, R.id.btn_continue);
        assertNext(body, Setting_And_GoToAppActivity.class);

        // Denying only one of the two is enough to send continue back to PermissionActivity.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        click(body, R.id.btn_continue);
        assertNext(body, PermissionActivity.class);
    }
}
