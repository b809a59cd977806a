/*
 * A Function0 that returns the default SharedPreferences for the context given at construction, in
 * the same way as DrawerView's Prefs initializer.
 */
package app.drawer;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.Lambda;

public final class PrefsSupplier extends Lambda implements kotlin.jvm.functions.Function0 {
    public final Context context;

    public PrefsSupplier(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object invoke() {
        return PreferenceManager.getDefaultSharedPreferences(this.context);
    }
}
