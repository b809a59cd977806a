package app.feed.detail;

import androidx.fragment.app.Fragment;

import app.callback.TextCallback;
import o.c.z.e.e;

/**
 * Passes only fragments that implement TextCallback. A value that is not a Fragment throws
 * ClassCastException.
 */
public final class FragmentFilter<T> implements e {
    public static final FragmentFilter INSTANCE = new FragmentFilter<>();

    public FragmentFilter() {}

    @Override
    public boolean a(Object v) {
        return (Fragment) v instanceof TextCallback;
    }
}
