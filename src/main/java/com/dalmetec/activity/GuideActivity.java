package com.dalmetec.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.db.AppUtilKt;

import com.dalmetec.R;

import java.util.HashMap;

import n.b.c.h;
import n.n.b.r_2;
import n.n.b.y;

import app.collections.g;

/**
 * Three-page introduction screen. Leaving it reports RESULT_OK with no exit animation.
 */
public final class GuideActivity extends h {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // This is the same id-to-view cache the other activities use, written inline for the
        // pager.
        View view = (View) this.viewCache.get(R.id.pager);
        if (view == null) {
            view = this.findViewById(R.id.pager);
            this.viewCache.put(R.id.pager, view);
        }
        ViewPager pager = (ViewPager) view;
        g.b(pager, "pager");
        r_2 fragmentManager = this.m();
        g.b(fragmentManager, "supportFragmentManager");
        pager.setAdapter(new GuideActivity.GuidePagerAdapter(fragmentManager));
    }

    @Override
    public void finish() {
        // -1 is Activity.RESULT_OK. It is set before finish so the caller receives it.
        this.setResult(-1);
        super.finish();
        // Zero for both animations removes the exit transition. It takes effect because it runs
        // right after finish.
        this.overridePendingTransition(0, 0);
    }

    // Back is ignored so the guide can only be left through its start button.
    @Override
    public void onBackPressed() {
    }

    public static final class GuidePagerAdapter extends y {
        public GuidePagerAdapter(r_2 fragmentManager) {
            super(fragmentManager, 1);
        }

        public int getCount() {
            // The page count is fixed, and positions past 1 fall to the default case, which gives
            // the third page.
            return 3;
        }

        public Fragment a(int position) {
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
        public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (inflater == null) {
                g.f("inflater");
            }

            // With no container, no view is inflated and the page stays empty.
            return container != null ? AppUtilKt.inflateView(container, R.layout.fragment_guide) : null;
        }

        @Override
        public void P() {
            this.F = true;
        }
    }

    public static final class GuideSecondPageFragment extends Fragment {
        @Override
        public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (inflater == null) {
                g.f("inflater");
            }

            return container != null ? AppUtilKt.inflateView(container, R.layout.fragment_guide2) : null;
        }

        @Override
        public void P() {
            this.F = true;
        }
    }

    public static final class GuideThirdPageFragment extends Fragment {
        @Override
        public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (inflater == null) {
                g.f("inflater");
            }

            return container != null ? AppUtilKt.inflateView(container, R.layout.fragment_guide3) : null;
        }

        @Override
        public void P() {
            this.F = true;
        }

        @Override
        public void h0(View view, Bundle savedInstanceState) {
            if (view == null) {
                g.f("view");
            }

            // The third page's start button is the only way out, because back is ignored.
            view.findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View clicked) {
                    GuideActivity.GuideThirdPageFragment.this.n0().finish();
                }
            });
        }
    }
}
