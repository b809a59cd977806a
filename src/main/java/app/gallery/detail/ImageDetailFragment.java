/*
 * Shows one image named by the "path" argument and, once the feed stored for that path has been
 * looked up, wires up and reveals the controls around it. onViewCreated loads the image with Glide
 * and starts a database lookup on an io thread, with its result handled on the main thread. A
 * missing feed or a failed lookup becomes a fallback Feed, so the handler still runs. Views come
 * from findCachedView, and onDestroyView releases both that cache and the lookup's Disposable. The
 * click listeners receive this fragment and read its views through the same cache.
 */
package app.gallery.detail;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalmetec.R;
import com.dalmetec.view.ProfileView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import app.db.DatabaseHelper;

import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.feed.model.Feed;

/**
 * A Fragment that shows a picture.
 */
public final class ImageDetailFragment extends Fragment {


    public final static int DEFAULT_INDEX = 0;
    /**
     * Lazily created map from view id to looked-up view, emptied in onDestroyView so that later
     * lookups search getView() again.
     */
    public HashMap viewCache;
    /**
     * Set from the "path" argument in onViewCreated; getPath throws while it is still unset.
     */
    public String path;
    /** The feed lookup made in onViewCreated, disposed in onDestroyView. */
    public Disposable disposable;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {




        // checkNotNullParameter throws for a null view, so the throw after it is not reached.
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }




        Bundle args = getArguments();
        // Without arguments or a "path" string, no image is loaded, no lookup starts and no
        // listeners are set.
        if (args!= null) {
            String pathArg = args.getString("path");
            if (pathArg != null) {
                path = pathArg;
                // The image loads separately from the feed lookup, so it can appear before the
                // controls do.
                Glide.with((ImageView) findCachedView(R.id.image_view)).load(path).into((ImageView) findCachedView(R.id.image_view));
                DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance(requireContext());
                String path2 = path;
                if (path2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("path");
                    throw null;
                }
                 // FeedMapper turns a null feed into an error, and onErrorReturnItem replaces that
                 // error or any lookup error with a Feed built from default arguments. The query
                 // runs on Schedulers.io and the consumer runs on the main thread, where the views
                 // are touched.
                 disposable = databaseHelper.getFeedByPath(path2).flatMap(FeedMapper.INSTANCE)
                        .onErrorReturnItem(new Feed(0, null, null, null, 0, null, null, null, null, null, 0L, 0L, null, false, false, null, null, 131071))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Feed>() {
                            @Override
                            public void accept(Feed feed) {
                                // The panel listener is set before any id check, so it also
                                // applies to the fallback feed.
                                findCachedView(R.id.pannel_view).setOnClickListener(new ImageControlsListener(0, ImageDetailFragment.this));
                                ProfileView profile_view = (ProfileView) ImageDetailFragment.this.findCachedView(R.id.profile_view);
                                Intrinsics.checkNotNullExpressionValue(profile_view, "profile_view");
                                // A feed id of 0 hides the profile.
                                profile_view.setVisibility((feed.id != 0) ? View.VISIBLE : View.GONE);

                                if (feed.id != 0) {
                                    ProfileView profileView = (ProfileView) ImageDetailFragment.this.findCachedView(R.id.profile_view);
                                    int color;
                                    // areEqual accepts a null sns, which, like any value other
                                    // than "instagram", gets the twitter color.
                                    if (Intrinsics.areEqual(feed.sns, "instagram")) {
                                        color = R.color.instagram;
                                    } else {
                                        color = R.color.twitter;
                                    }
                                    profileView.setBackgroundColorResource(color);
                                    Glide.with(((ProfileView) ImageDetailFragment.this.findCachedView(R.id.profile_view)).getImageView()).load(feed.profilePic).into(((ProfileView) ImageDetailFragment.this.findCachedView(R.id.profile_view)).getImageView());
                                    ((ProfileView) ImageDetailFragment.this.findCachedView(R.id.profile_view)).setOnClickListener(new ImageDetailClickListener(0, ImageDetailFragment.this, feed));
                                }
                                ((ImageButton) ImageDetailFragment.this.findCachedView(R.id.share_button)).setOnClickListener(new ImageDetailClickListener(1, ImageDetailFragment.this, feed));
                                ((ImageButton) ImageDetailFragment.this.findCachedView(R.id.instagram_button)).setOnClickListener(new  ImageControlsListener(1, ImageDetailFragment.this));
                                ((ImageButton) ImageDetailFragment.this.findCachedView(R.id.twitter_button)).setOnClickListener(new ImageControlsListener(2, ImageDetailFragment.this));
                                // The copy and hashtag buttons follow the same id rule as the
                                // profile but get listeners either way; a GONE button receives no
                                // clicks.
                                ImageButton copyButton = (ImageButton) ImageDetailFragment.this.findCachedView(R.id.copy_button);
                                Intrinsics.checkNotNullExpressionValue(copyButton, "copy_button");
                                copyButton.setVisibility((feed.id != 0) ? View.VISIBLE : View.GONE);
                                ((ImageButton) ImageDetailFragment.this.findCachedView(R.id.copy_button)).setOnClickListener(new ImageDetailClickListener(2, ImageDetailFragment.this, feed));
                                ImageButton hashtagButton = (ImageButton) ImageDetailFragment.this.findCachedView(R.id.hashtag_button);
                                Intrinsics.checkNotNullExpressionValue(hashtagButton, "hashtag_button");
                                hashtagButton.setVisibility((feed.id != 0) ? View.VISIBLE : View.GONE);
                                ((ImageButton) ImageDetailFragment.this.findCachedView(R.id.hashtag_button)).setOnClickListener(new ImageDetailClickListener(3, ImageDetailFragment.this, feed));
                                TextView txtDetail = (TextView) ImageDetailFragment.this.findCachedView(R.id.caption_text);
                                Intrinsics.checkNotNullExpressionValue(txtDetail, "caption_text");
                                txtDetail.setVisibility((feed.id != 0) ? View.VISIBLE : View.GONE);
                                // Text, scrolling and the collapse toggle are set only for a
                                // nonzero id; ScrollingMovementMethod lets a caption longer than
                                // its animated height scroll inside the view.
                                if (feed.id != 0) {
                                    TextView txtDetail2 = (TextView) ImageDetailFragment.this.findCachedView(R.id.caption_text);
                                    Intrinsics.checkNotNullExpressionValue(txtDetail2, "caption_text");
                                    txtDetail2.setMovementMethod(new ScrollingMovementMethod());
                                    TextView txtDetail3 = (TextView) ImageDetailFragment.this.findCachedView(R.id.caption_text);
                                    Intrinsics.checkNotNullExpressionValue(txtDetail3, "caption_text");
                                    txtDetail3.setText(feed.text);
                                    ((Button) ImageDetailFragment.this.findCachedView(R.id.collapse_button)).setOnClickListener(new CaptionCollapseListener(ImageDetailFragment.this));
                                }
                                RelativeLayout controls = (RelativeLayout) ImageDetailFragment.this.findCachedView(R.id.controls_layout);
                                Intrinsics.checkNotNullExpressionValue(controls, "controls_layout");
                                // The controls are revealed last, after every listener is in
                                // place.
                                controls.setVisibility(View.VISIBLE);
                            }
                        }, Functions.ON_ERROR_MISSING);

                return;
            }
        }
    }

    /**
     * Returns null uncached when getView() is null. A null findViewById result is stored, but get
     * returns null for it, so that id is searched again on the next call.
     */
    public View findCachedView(int id) {
        // The map is created on first use, which may come from a click listener rather than from
        // onViewCreated.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        // Cached views belong to the current view hierarchy; onDestroyView clears the map so a
        // recreated view is searched afresh.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_gallery_image, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a pending lookup from calling the consumer, which would otherwise work
        // on views of a destroyed hierarchy.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            // The map is kept but emptied, and findCachedView refills it from the next view.
            hashMap.clear();
        }
    }


    /**
     * Never returns null: an unset path goes through throwUninitializedPropertyAccessException.
     */
    public final String getPath() {
        String str = this.path;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("path");
        throw null;
    }
}
