// PLACEHOLDER: replaced by the real stand-in at merge.
// Only here so that the kotlinx.android.synthetic stand-ins in stubs/ compile.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.widget.FrameLayout {
    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
