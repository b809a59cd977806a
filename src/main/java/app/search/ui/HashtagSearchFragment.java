/*
 * Hashtag search screen: each query from TextCallback.onResult shows a progress bar and fetches
 * the topsearch endpoint with the stored session cookie. The response is parsed on the computation
 * scheduler through HashtagJsonParser and HashtagListMapper, then handed to HashtagAdapter on the
 * main thread. SuccessHandler sets the rows and ErrorHandler clears them, and both hide the
 * progress bar; tapping a row opens TagDetailActivity for that tag. A login panel shows while the
 * "insta_session_id" preference is unset and is re-checked on every Login event from EventBus.
 * onDestroyView cancels searches, unsubscribes and empties the view cache, which onViewCreated
 * then rebuilds.
 */
package app.search.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.TextCallback;
import app.core.EventBus;
import app.core.HttpClient;
import app.core.ItemViewHolder;
import app.core.SimpleAdapter;
import app.db.AppUtilKt;
import app.feed.model.Login;
import app.theme.ThemeManager;

import com.dalmetec.R;
import com.dalmetec.activity.SearchActivity;
import com.dalmetec.activity.TagDetailActivity;
import com.dalmetec.activity.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HashtagSearchFragment extends Fragment implements TextCallback {
    /**
     * Maps layout id to looked-up view for findCachedView; created on first lookup and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Holds every search subscription so onDestroyView can cancel responses that would otherwise
     * touch views of a destroyed layout.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Created once per fragment instance, so its rows outlive a view recreation; onViewCreated
     * attaches it to each new RecyclerView.
     */
    public final HashtagAdapter adapter = new HashtagAdapter();
    /**
     * Resolved on the first getPreferences call through PreferencesProvider, which needs the
     * fragment attached to a context at that moment.
     */
    public final Lazy preferences = LazyKt.lazy(new PreferencesProvider());

    /**
     * One search result row: name is stored without a leading '#', and count is the media count, 0
     * when unknown.
     */
    public static final class HashTag {
        public final String name;
        public final int count;

        public HashTag(String name, int count) {
            this.name = name;
            this.count = count;
        }

        /**
         * Equal when the names match (two nulls count as equal through Intrinsics.areEqual) and
         * the counts match.
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof HashTag) {
                    HashTag other = (HashTag) obj;
                    if (Intrinsics.areEqual(this.name, other.name) && this.count == other.count) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            String name = this.name;
            // Example: name "a" (hash 97) and count 5 give 97 * 31 + 5 = 3012; a null name
            // contributes 0.
            return ((name != null ? name.hashCode() : 0) * 31) + this.count;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder("HashTag(name=");
            builder.append(this.name);
            builder.append(", count=");
            builder.append(this.count);
            builder.append(")");
            return builder.toString();
        }
    }

    public final SharedPreferences getPreferences() {
        return (SharedPreferences) this.preferences.getValue();
    }

    /**
     * Returns the view with this id from the current layout and remembers it. Before onCreateView
     * or after the view is gone getView() is null, so this returns null and the callers' not-null
     * checks throw. A lookup that found nothing is stored as null, which counts as a miss, so the
     * next call searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return layoutInflater.inflate(R.layout.fragment_search, viewGroup, false);
        }
        // checkNotNullParameter throws for a null inflater, so the throw after it is not reached.
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Drops references to the destroyed hierarchy so the next view lookups hit the new layout,
        // and ends the search and the login subscription that would touch it.
        super.onDestroyView();
        // clear, not dispose, keeps the CompositeDisposable open so searches made after the view
        // is recreated can still be added.
        this.compositeDisposable.clear();
        EventBus.INSTANCE.unsubscribe(this);
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // app.callback.TextCallback
    public void onResult(String query) {
        try {
            if (query != null) {
                // The progress bar shown here is hidden again by whichever handler receives the
                // outcome.
                ProgressBar progressBar = (ProgressBar) findCachedView(R.id.progress_bar);
                Intrinsics.checkNotNullExpressionValue(progressBar, "progress_bar");
                progressBar.setVisibility(View.VISIBLE);
                HttpClient httpClient = new HttpClient();
                // With no stored session the cookie is null and the request is still sent.
                httpClient.cookie = getPreferences().getString("insta_session_id", null);
                // "#" is prepended before encoding, so the query "cats" goes out as query=%23cats.
                // The HTTP call runs on the io scheduler, parsing and mapping on computation, and
                // the handlers on the main thread, where views may be touched.
                Maybe<ArrayList<HashTag>> request = HttpClient.requestMaybe$default(httpClient, "https://www.instagram.com/web/search/topsearch/?context=blended&query=" + URLEncoder.encode("#" + query, "utf-8") + "&include_reel=true", null, false, 6).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(HashtagJsonParser.INSTANCE).map(HashtagListMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread());
                Intrinsics.checkNotNullExpressionValue(request, "HttpClient().apply { coo\u2026dSchedulers.mainThread())");
                SuccessHandler successHandler = new SuccessHandler();
                // Each call adds another subscription; earlier ones stay in compositeDisposable
                // until onDestroyView clears them.
                this.compositeDisposable.add(request.subscribe(successHandler, new ErrorHandler(this)));
            } else {
                Intrinsics.checkNotNullParameter(query, "query");
                throw null;
            }
        } catch (UnsupportedEncodingException e) {
            // "utf-8" is a charset every Java platform must support, so this exception is not
            // expected; it is rethrown unchecked.
            throw sneakyThrow(e);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            // The theme is applied before any view of the layout is wired up.
            ThemeManager.Companion.getInstance().applyThemeToFragment(this);
            RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.list);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "list");
            recyclerView.setAdapter(this.adapter);
            // Row taps are routed to ItemClickHandler, which reads this adapter's items by
            // position.
            this.adapter.setOnItemClickListener(new ItemClickHandler());
            ((LinearLayout) findCachedView(R.id.login_button)).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    // The cast requires the host to be a SearchActivity, and launching through the
                    // activity sends the result to the activity rather than to this fragment.
                    SearchActivity searchActivity = (SearchActivity) HashtagSearchFragment.this.requireActivity();
                    searchActivity.startActivityForResult(new Intent(searchActivity, WebViewActivity.class), 3);
                }
            });
            ((ImageView) findCachedView(R.id.lock_image)).setImageResource(2131165490);
            TextView loginMessageText = (TextView) findCachedView(R.id.login_msg_text);
            Intrinsics.checkNotNullExpressionValue(loginMessageText, "login_msg_text");
            loginMessageText.setText(getString(R.string.need_to_login_instagram_officaial_webpage));
            ((LinearLayout) findCachedView(R.id.login_button)).setBackgroundResource(R.drawable.instagram_button_bg);
            ((ImageView) findCachedView(R.id.icon_image)).setImageResource(2131165431);
            TextView loginButtonText = (TextView) findCachedView(R.id.login_button_text);
            Intrinsics.checkNotNullExpressionValue(loginButtonText, "login_button_text");
            loginButtonText.setText(getString(R.string.lnstagram_login));
            LinearLayout loginLayout = (LinearLayout) findCachedView(R.id.login_layout);
            Intrinsics.checkNotNullExpressionValue(loginLayout, "login_layout");
            // The panel shows only while no session id is stored; once the preference holds any
            // string it is hidden.
            loginLayout.setVisibility(getPreferences().getString("insta_session_id", null) == null ? View.VISIBLE : View.GONE);
            // The subscription is keyed by this fragment and removed in onDestroyView. Each event
            // re-reads the preference instead of using the event's own content.
            EventBus.INSTANCE.subscribe(this, Login.class, new Consumer() {
                @Override // io.reactivex.rxjava3.functions.Consumer
                public void accept(Object event) {
                    LinearLayout loginLayout = (LinearLayout) HashtagSearchFragment.this.findCachedView(R.id.login_layout);
                    Intrinsics.checkNotNullExpressionValue(loginLayout, "login_layout");
                    loginLayout.setVisibility(HashtagSearchFragment.this.getPreferences().getString("insta_session_id", null) == null ? View.VISIBLE : View.GONE);
                }
            });
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        throw null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so the original exception leaves as it
        // is; callers write throw sneakyThrow(e) only to satisfy the compiler.
        throw (T) thrown;
    }

    /**
     * Adapter for HashTag rows; SimpleAdapter supplies the items list, the click listener and the
     * setItems and clearItems helpers used by the handlers.
     */
    public static final class HashtagAdapter extends SimpleAdapter<HashTag> {

        public static final class HashtagViewHolder extends ItemViewHolder<HashTag> {
            public HashtagViewHolder(View view) {
                super(view);
                // The holder itself receives clicks on the whole row.
                this.itemView.setOnClickListener(this);
            }

            @Override // app.core.ItemViewHolder
            public void bind(HashTag hashTag) {
                if (hashTag != null) {
                    // The theme is applied on every bind, before the texts are set.
                    ThemeManager.Companion.getInstance().applyThemeToView(this.itemView);
                    View view = this.itemView;
                    Intrinsics.checkNotNullExpressionValue(view, "itemView");
                    TextView titleText = (TextView) view.findViewById(R.id.title);
                    Intrinsics.checkNotNullExpressionValue(titleText, "itemView.title");
                    // Example: name "cats" is shown as "#cats".
                    String title = String.format("#%s", Arrays.copyOf(new Object[]{hashTag.name}, 1));
                    Intrinsics.checkNotNullExpressionValue(title, "java.lang.String.format(format, *args)");
                    titleText.setText(title);
                    View view2 = this.itemView;
                    Intrinsics.checkNotNullExpressionValue(view2, "itemView");
                    TextView subtitleText = (TextView) view2.findViewById(R.id.subtitle);
                    Intrinsics.checkNotNullExpressionValue(subtitleText, "itemView.subtitle");
                    // Uses US grouping whatever the device locale: count 1234567 is shown as
                    // "1,234,567".
                    subtitleText.setText(NumberFormat.getInstance(Locale.US).format(Integer.valueOf(hashTag.count)));
                    return;
                }
                Intrinsics.checkNotNullParameter(hashTag, "item");
                throw null;
            }
        }

        @Override // app.core.SimpleAdapter
        public ItemViewHolder<HashTag> onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new HashtagViewHolder(AppUtilKt.inflateView(parent, R.layout.item_hashtag));
        }
    }

    /**
     * Supplies the default SharedPreferences for the lazy field; requireContext throws if the
     * fragment is not attached when it first runs.
     */
    private final class PreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
        public PreferencesProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final SharedPreferences invoke() {
            return PreferenceManager.getDefaultSharedPreferences(HashtagSearchFragment.this.requireContext());
        }
    }

    private final class ItemClickHandler extends Lambda<Unit> implements Function3<ItemViewHolder<?>, View, Integer, Unit> {
        public ItemClickHandler() {
            super(3);
        }

        @Override // kotlin.jvm.functions.Function3
        public Unit invoke(ItemViewHolder<?> itemViewHolder, View view, Integer position) {
            // Unboxing means a null position would throw here.
            invoke(itemViewHolder, view, position.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(ItemViewHolder<?> itemViewHolder, View view, int position) {
            if (itemViewHolder == null) {
                Intrinsics.checkNotNullParameter(itemViewHolder, "<anonymous parameter 0>");
                throw null;
            }
            // position indexes the adapter's current items, so it must lie within the list
            // SuccessHandler last set.
            HashTag hashTag = HashtagSearchFragment.this.adapter.items.get(position);
            Fragment fragment = HashtagSearchFragment.this;
            Intent intent = new Intent(HashtagSearchFragment.this.requireContext(), TagDetailActivity.class);
            // The bare name is passed, without the '#' shown in the row.
            intent.putExtra("tagname", hashTag.name);
            fragment.startActivity(intent);
        }
    }

    /**
     * Static with an explicit fragment reference, while SuccessHandler is an inner class; either
     * keeps the fragment reachable until its subscription is disposed.
     */
    private static final class ErrorHandler implements Consumer<Throwable> {
        final HashtagSearchFragment fragment;

        public ErrorHandler(HashtagSearchFragment hashtagSearchFragment) {
            this.fragment = hashtagSearchFragment;
        }

        @Override // io.reactivex.rxjava3.functions.Consumer
        public void accept(Throwable error) {
            invoke(error);
        }

        public final void invoke(Throwable error) {
            if (error != null) {
                ProgressBar progressBar = (ProgressBar) this.fragment.findCachedView(R.id.progress_bar);
                Intrinsics.checkNotNullExpressionValue(progressBar, "progress_bar");
                progressBar.setVisibility(View.GONE);
                // On any failure, parse errors included, the rows are cleared so results of an
                // earlier query are not left under a failed one.
                SimpleAdapter.clearItems$default(this.fragment.adapter, false, 1, null);
                return;
            }
            Intrinsics.checkNotNullParameter(error, "it");
            throw null;
        }
    }

    private final class SuccessHandler implements Consumer<ArrayList<HashTag>> {
        public SuccessHandler() {
        }

        @Override // io.reactivex.rxjava3.functions.Consumer
        public void accept(ArrayList<HashTag> hashTags) {
            invoke(hashTags);
        }

        public final void invoke(ArrayList<HashTag> hashTags) {
            ProgressBar progressBar = (ProgressBar) HashtagSearchFragment.this.findCachedView(R.id.progress_bar);
            Intrinsics.checkNotNullExpressionValue(progressBar, "progress_bar");
            progressBar.setVisibility(View.GONE);
            HashtagAdapter hashtagAdapter = HashtagSearchFragment.this.adapter;
            Intrinsics.checkNotNullExpressionValue(hashTags, "it");
            // The whole list from this response goes to the adapter, so an empty response leaves
            // no rows.
            SimpleAdapter.setItems$default(hashtagAdapter, hashTags, false, 2, null);
        }
    }
}
