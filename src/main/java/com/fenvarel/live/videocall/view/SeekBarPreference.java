/*
 * Builds its row as the platform preference view with a SeekBar added as the second child, and
 * binds the stored value into that bar. A new value is persisted only when a drag ends and the
 * change listeners accept it. setValue keeps the field, the stored int and the summary in step.
 */
package com.fenvarel.live.videocall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * An int preference chosen with a SeekBar from 0 to 2000. The summary shows the value.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    private static final int MAX = 2000;
    private int value;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The platform title and summary, with the SeekBar below them.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(super.onCreateView(parent));
        layout.addView(new SeekBar(getContext()));
        return layout;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Index 1 is the SeekBar that onCreateView added after the platform view at index 0.
        SeekBar seekBar = (SeekBar) ((ViewGroup) view).getChildAt(1);
        seekBar.setMax(MAX);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The value is kept once the user lets go, so the listeners see one change per drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // A listener that returns false vetoes the change: nothing is stored, though the bar keeps
        // the dragged position until the next bind.
        if (callChangeListener(progress)) {
            setValue(progress);
        }
    }

    /**
     * The default is given as a string resource holding an int.
     */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return Integer.parseInt(a.getString(index));
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, value is the fallback; it is still 0 here, so a missing key gives 0.
        setValue(restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue);
    }

    private void setValue(int newValue) {
        value = newValue;
        persistInt(newValue);
        setSummary(String.valueOf(newValue));
    }
}
