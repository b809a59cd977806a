/*
 * Three-page introduction pager that the user can leave only through the start button on the third
 * page, since back is ignored. Any finish sets RESULT_OK for the caller and turns off the exit
 * transition. Each page fragment just inflates its own layout into the pager's container.
 */
package com.dalmetec.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.db.AppUtilKt;

import com.dalmetec.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class GuideActivity extends AppCompatActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Same cached lookup as findCachedView in the other activities, written out for the single
        // pager view.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(R.id.pager);
        if (view == null) {
            view = this.findViewById(R.id.pager);
            this.viewCache.put(R.id.pager, view);
        }
        ViewPager pager = (ViewPager) view;
        Intrinsics.checkNotNullExpressionValue(pager, "pager");
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        pager.setAdapter(new GuideActivity.GuidePagerAdapter(fragmentManager));
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives RESULT_OK, whichever path
        // ended the guide.
        this.setResult(RESULT_OK);
        super.finish();
        // Zero for both animations removes the closing transition.
        this.overridePendingTransition(0, 0);
    }

    // Back is ignored so the guide can only be left through its start button.
    @Override
    public void onBackPressed() {
    }

    public static final class GuidePagerAdapter extends FragmentPagerAdapter {
        public GuidePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, 1);
        }

        public int getCount() {
            // Fixed at three pages; getItem sends every position above 1 to the third page.
            return 3;
        }

        public Fragment getItem(int position) {
            Fragment page;
            switch(position) {
                case 0:
                    page = new GuideActivity.GuideFirstPageFragment();
                    break;
                case 1:
                    page = new GuideActivity.GuideSecondPageFragment();
                    break;
                default:
                    page = new GuideActivity.GuideThirdPageFragment();
            }

            return page;
        }
    }

    public static final class GuideFirstPageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (inflater == null) {
                Intrinsics.checkNotNullParameter(inflater, "inflater");
            }

            // Returns no view when there is no container to inflate into.
            return container != null ? AppUtilKt.inflateView(container, R.layout.fragment_guide) : null;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }
    }

    public static final class GuideSecondPageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (inflater == null) {
                Intrinsics.checkNotNullParameter(inflater, "inflater");
            }

            return container != null ? AppUtilKt.inflateView(container, R.layout.fragment_guide2) : null;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }
    }

    public static final class GuideThirdPageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (inflater == null) {
                Intrinsics.checkNotNullParameter(inflater, "inflater");
            }

            return container != null ? AppUtilKt.inflateView(container, R.layout.fragment_guide3) : null;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "view");
            }

            // The start button finishes the host activity, which runs the finish override above
            // and reports RESULT_OK.
            view.findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View clicked) {
                    GuideActivity.GuideThirdPageFragment.this.requireActivity().finish();
                }
            });
        }
    }
}
