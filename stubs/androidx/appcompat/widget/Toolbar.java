// PLACEHOLDER: replaced by the real stand-in at merge.
// Only here so that the kotlinx.android.synthetic stand-ins in stubs/ compile.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
