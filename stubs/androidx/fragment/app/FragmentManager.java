// Stand-in for androidx.fragment.app.FragmentManager (AndroidX Fragment library): a thin wrapper
// over the framework's android.app.FragmentManager of the activity (or of the parent fragment).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    /**
     * Every manager in this stub shares this one factory; AndroidX gives each manager its own,
     * replaceable through setFragmentFactory.
     */
    private static final FragmentFactory FACTORY = new FragmentFactory();
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return cast(manager.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return cast(manager.findFragmentByTag(tag));
    }

    public Fragment getPrimaryNavigationFragment() {
        return cast(manager.getPrimaryNavigationFragment());
    }

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof Fragment) {
                fragments.add((Fragment) fragment);
            }
        }
        return fragments;
    }

    public FragmentFactory getFragmentFactory() {
        return FACTORY;
    }

    private static Fragment cast(android.app.Fragment fragment) {
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
