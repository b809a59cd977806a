/*
 * Screen with an animated image and three image buttons, each handled by a ProButtonClickListener
 * with its own action code: 0 and 1 close the screen and 2 opens the store listing.
 */
package com.dalmetec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import com.dalmetec.R;

import java.util.HashMap;

public final class ProActivity extends AppCompatActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pro);
        Glide.with(this).load(R.drawable.ic_diamond_gif).override(0, 0).into((ImageView) this.findCachedView(R.id.pro_image));
        ((ImageView) this.findCachedView(R.id.finish_button)).setOnClickListener(new ProButtonClickListener(0, this));
        ((ImageView) this.findCachedView(R.id.pro_btn2)).setOnClickListener(new ProButtonClickListener(1, this));
        ((ImageView) this.findCachedView(R.id.pro_btn)).setOnClickListener(new ProButtonClickListener(2, this));
    }

    // Caches view lookups by id.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A missing view is cached as null, so its lookup repeats on every later call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {

            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
