/*
 * Framework ListPreference subclass that passes each constructor's arguments straight to the
 * matching superclass constructor, and whose setValue override only calls super.
 */
package com.fenvarel.live.videocall.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ListPreferenceCompat extends ListPreference {

    public ListPreferenceCompat(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * TargetApi only silences lint's API-level check; it adds no runtime guard against calling
     * this constructor on older versions.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListPreferenceCompat(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public ListPreferenceCompat(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListPreferenceCompat(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
    }
}
