// PLACEHOLDER: replaced by the real stand-in at merge.
// Only here so that the kotlinx.android.synthetic stand-ins in stubs/ compile.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.LinearLayout {
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
