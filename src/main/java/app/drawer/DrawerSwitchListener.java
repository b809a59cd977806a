/*
 * Writes a drawer switch's new checked state to shared preferences, with the key picked by the
 * index set at construction. DrawerView uses index 0 for the history switch, 1 for bookmark and 2
 * for channel autoplay, and reads the same keys with true as the default. Any other index throws
 * NullPointerException.
 */
package app.drawer;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class DrawerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final Object owner;

    public DrawerSwitchListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int i = this.index;
        // The nested checks map index 2 to pref_channel_auto_play, 1 to pref_bookmark, and 0,
        // which falls through to the end, to pref_history.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                SharedPreferences prefs = DrawerView.prefsOf((DrawerView) this.owner);
                Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
                SharedPreferences.Editor editor = prefs.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                editor.putBoolean("pref_channel_auto_play", isChecked);
                // apply updates the in-memory value at once and writes to disk asynchronously,
                // reporting no result.
                editor.apply();
                return;
            }
            SharedPreferences prefs = DrawerView.prefsOf((DrawerView) this.owner);
            Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
            SharedPreferences.Editor editor = prefs.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putBoolean("pref_bookmark", isChecked);
            editor.apply();
            return;
        }
        SharedPreferences prefs = DrawerView.prefsOf((DrawerView) this.owner);
        Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
        SharedPreferences.Editor editor = prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("pref_history", isChecked);
        editor.apply();
    }
}
