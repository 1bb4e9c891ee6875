// Stand-in for the AVLoadingIndicatorView library view (not served as a usable artifact here): a
// plain indeterminate spinning ProgressBar, inflated from layouts through the (Context,
// AttributeSet) constructor.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        // Indicator name and colour attributes go unread here, unlike the library view.
        super(context, attrs);
        setIndeterminate(true);
    }
}
