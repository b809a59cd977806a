// PLACEHOLDER: replaced by the real stand-in at merge.
// Only here so that the kotlinx.android.synthetic stand-ins in stubs/ compile.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;

public class TabLayout extends android.widget.HorizontalScrollView {
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
