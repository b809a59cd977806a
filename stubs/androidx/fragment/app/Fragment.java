// Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment library), built on the
// framework's android.app.Fragment: the framework's FragmentManager creates, attaches, shows and
// hides it. getFragmentManager() and getChildFragmentManager() stay the framework's (final there);
// getParentFragmentManager() gives the androidx FragmentManager.
package androidx.fragment.app;

import android.content.Context;
import android.view.View;

public class Fragment extends android.app.Fragment {

    public final FragmentActivity requireActivity() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public final FragmentManager getParentFragmentManager() {
        android.app.FragmentManager manager = getFragmentManager();
        if (manager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return new FragmentManager(manager);
    }
}
