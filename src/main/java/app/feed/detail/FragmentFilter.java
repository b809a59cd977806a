/*
 * Rx predicate that passes only values implementing TextCallback. Each value is cast to Fragment
 * first, so a non-Fragment throws ClassCastException, while null passes the cast and tests false.
 */
package app.feed.detail;

import androidx.fragment.app.Fragment;

import app.callback.TextCallback;
import io.reactivex.rxjava3.functions.Predicate;

public final class FragmentFilter implements Predicate<Object> {
    public static final FragmentFilter INSTANCE = new FragmentFilter();

    public FragmentFilter() {}

    @Override
    public boolean test(Object fragment) {
        return (Fragment) fragment instanceof TextCallback;
    }
}
