package app.drawer;

import android.content.Context;
import android.content.SharedPreferences;

import app.collections.h;

/**
 * Supplies the default preferences for the given context, the same lookup as DrawerView.Prefs.
 */
public final class PrefsSupplier extends h implements q.m.b.a<SharedPreferences> {
    public final Context context;

    public PrefsSupplier(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object invoke() {
        return n.u.a.a(this.context);
    }
}
