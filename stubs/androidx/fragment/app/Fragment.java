// PLACEHOLDER: replaced by the real stand-in at merge.
// Only here so that the kotlinx.android.synthetic stand-ins in stubs/ compile.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
