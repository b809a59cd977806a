// PLACEHOLDER: replaced at merge by the real class, src/main/java/com/dalmetec/view/ProfileView.java (kept out of the build for now).
// Only here so that the kotlinx.android.synthetic stand-ins in stubs/ compile.
package com.dalmetec.view;

import android.content.Context;
import android.util.AttributeSet;

public class ProfileView extends android.widget.FrameLayout {
    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
