/*
 * Text view that, when built from XML, sets its typeface from the fonts/Poppins-Regular.otf asset,
 * creating a new Typeface each time; in the layout editor isInEditMode is true and the font is
 * skipped.
 */
package com.fenvarel.live.videocall.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewAutobusBold extends AppCompatTextView {
    public TextViewAutobusBold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont();
    }

    public void applyFont() {
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Poppins-Regular.otf"));
        }
    }
}
