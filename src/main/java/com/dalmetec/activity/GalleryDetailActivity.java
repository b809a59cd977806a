/*
 * Shows file paths from the "items" extra in a full-screen pager, starting at the "position"
 * extra, with a "current/total" counter in the top bar. GalleryPagerAdapter makes one fragment per
 * path, picking the image or video fragment from the MIME type of the file extension. toggleTopBar
 * fades the top bar in or out and uses VisibilityToggleTask to set its visibility at the start or
 * end of the fade. Dragging the pager always brings the bar back fully visible.
 */
package com.dalmetec.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.gallery.detail.ImageDetailFragment;
import app.gallery.detail.VideoFragment;
import app.theme.ThemeManager;

import com.dalmetec.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class GalleryDetailActivity extends AppCompatActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        ThemeManager.getInstance().setWindowColors(this);
        ((ImageButton) this.findCachedView(R.id.back_button)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                GalleryDetailActivity.this.onBackPressed();
            }
        });
        ArrayList<String> items = this.getIntent().getStringArrayListExtra("items");
        // Without the "items" extra, only the back button is set up and the pager has no adapter.
        if (items != null) {
            int position = this.getIntent().getIntExtra("position", 0);
            TextView countText = (TextView) this.findCachedView(R.id.count_text);
            Intrinsics.checkNotNullExpressionValue(countText, "count_text");
            String format = "%d/%d";
            Object[] args = new Object[]{1, items.size()};
            String countLabel = String.format(format, Arrays.copyOf(args, 2));
            Intrinsics.checkNotNullExpressionValue(countLabel, "java.lang.String.format(format, *args)");
            // The counter starts at 1; for a start position of 3 out of 10 it first shows "1/10",
            // then "4/10" once setCurrentItem selects that page.
            countText.setText(countLabel);
            ((ViewPager) this.findCachedView(R.id.pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int page, float offset, int offsetPixels) {
                }

                @Override
                public void onPageSelected(int index) {
                    TextView selectedCountText = (TextView) GalleryDetailActivity.this.findCachedView(R.id.count_text);
                    Intrinsics.checkNotNullExpressionValue(selectedCountText, "count_text");
                    String selectedFormat = "%d/%d";
                    // The pager index is zero-based, so it is shown plus one: index 0 of 5 gives
                    // "1/5".
                    Object[] selectedArgs = new Object[]{index + 1, items.size()};
                    String selectedLabel = String.format(selectedFormat, Arrays.copyOf(selectedArgs, 2));
                    Intrinsics.checkNotNullExpressionValue(selectedLabel, "java.lang.String.format(format, *args)");
                    selectedCountText.setText(selectedLabel);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Dragging undoes any fade-out by making the bar opaque and visible again.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        LinearLayout topLayout = (LinearLayout) GalleryDetailActivity.this.findCachedView(R.id.top_layout);
                        Intrinsics.checkNotNullExpressionValue(topLayout, "top_layout");
                        topLayout.setAlpha(1.0F);
                        topLayout = (LinearLayout) GalleryDetailActivity.this.findCachedView(R.id.top_layout);
                        Intrinsics.checkNotNullExpressionValue(topLayout, "top_layout");
                        topLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            ViewPager pager = (ViewPager) this.findCachedView(R.id.pager);
            Intrinsics.checkNotNullExpressionValue(pager, "pager");
            FragmentManager fm = this.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fm, "supportFragmentManager");
            // The listener is added and the adapter set before setCurrentItem, so the start
            // position can be applied and the counter updates.
            pager.setAdapter(new GalleryPagerAdapter(fm, items));
            pager = (ViewPager) this.findCachedView(R.id.pager);
            Intrinsics.checkNotNullExpressionValue(pager, "pager");
            pager.setCurrentItem(position);
        }
    }

    // Caches view lookups by id.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {

            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    // Fades the top bar out when it is shown, otherwise fades it back in.
    public final void toggleTopBar() {
        LinearLayout topLayout = (LinearLayout) this.findCachedView(R.id.top_layout);
        Intrinsics.checkNotNullExpressionValue(topLayout, "top_layout");
        // isShown is false when the bar or any ancestor is not visible, so a bar left INVISIBLE
        // after a fade-out counts as hidden and fades back in.
        boolean shown = topLayout.isShown();
        ViewPropertyAnimator animator = ((LinearLayout) this.findCachedView(R.id.top_layout)).animate();
        if (shown) {
            animator.alpha(0.0F).withEndAction(new VisibilityToggleTask(0, this));
        } else {
            // Mode 1 makes the bar visible at the start so the fade-in can be seen, and mode 2
            // makes sure it is still visible when the fade ends.
            animator.alpha(1.0F).withStartAction(new VisibilityToggleTask(1, this)).withEndAction(new VisibilityToggleTask(2, this));
        }

    }

    public static final class GalleryPagerAdapter extends FragmentPagerAdapter {
        public final List<String> items;

        public GalleryPagerAdapter(FragmentManager fragmentManager, List<String> items) {
            // Behaviour 1 is FragmentPagerAdapter's resume-only-current-fragment mode.
            super(fragmentManager, 1);
            this.items = items;
        }

        public int getCount() {
            return this.items.size();
        }

        /**
         * The MIME type comes from the path's extension: "a/b.jpg" maps to "image/jpeg" and gets
         * ImageDetailFragment, while an unknown or missing extension gives a null type and falls
         * to VideoFragment.
         */
        public Fragment getItem(int position) {
            String path = this.items.get(position);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            String type = mimeTypeMap.getMimeTypeFromExtension(extension);
            Bundle args = new Bundle();
            // Each fragment receives its file through the "path" argument.
            args.putString("path", path);
            Fragment fragment;
            if (type != null && StringsKt.startsWith(type, "image", false)) {
                fragment = new ImageDetailFragment();
            } else {
                fragment = new VideoFragment();
            }
            fragment.setArguments(args);
            return fragment;
        }
    }
}
