/*
 * Activity holding a feedback form: onCreate sets the feedback layout and attaches a
 * FeedbackSubmitListener, given this activity, to the submit frame. Before that, attachBaseContext
 * picks the screen's language from two stored preference keys and wraps the context through
 * LocaleHelper. Both EditText fields are built in the constructor from suppliers that call
 * findViewById. The email and detail text start empty.
 */
package com.dalmetec.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;

import f.b.c.e_2;

import g.g.e.t.f_2;
import g.g.e.t.h_2;
import app.common.ui.FeedbackSubmitListener;
import app.common.locale.LocaleHelper;

import j.c;

import java.util.Locale;

public final class FeedbackActivity extends e_2 {
    public static final int INITIAL_VALUE;
    public long lastSubmitTime;
    public final c detailView;
    public final c emailView;
    public String emailText;
    public String detailText;
    public f_2 databaseRef;

    static {
        INITIAL_VALUE = 0;
    }

    public FeedbackActivity() {
        // The supplier calls findViewById, which can only find the field once onCreate has set the
        // content view.
        detailView = h.c.z.i.a.C(() -> (EditText) findViewById(com.dalmetec.R.id.ET_feedback_detail));
        emailView = h.c.z.i.a.C(() -> (EditText) findViewById(com.dalmetec.R.id.ET_feedback_email));
        emailText = "";
        detailText = "";
        databaseRef = h_2.a().b();
    }

    // Stores the device language on first start, then wraps the context with the chosen language
    // (or the stored device language when none was chosen).
    @Override
    public void attachBaseContext(Context newBase) {
        SharedPreferences preferences = f.u.a.a(newBase);
        if (preferences != null) {
            Configuration configuration = newBase.getResources().getConfiguration();
            // The first locale in the list is the device's top language, and getLanguage keeps
            // only its code, for example "de" for German (Germany).
            Locale locale = configuration.getLocales().get(0);
            String language = locale.getLanguage();
            if (h.c.z.i.a.r(preferences.getString("base_language", "notSet"), "notSet", false, 2)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("base_language", language);
                editor.apply();
            }
            // Read again after the write: apply updates the in-memory preferences at once, so on a
            // first start the device language stored above is already returned here.
            String baseLanguage = preferences.getString("base_language", "notSet");
            // "notSet" is the default returned when the key has never been written.
            String chosenLanguage = preferences.getString("My_Lang", "notSet");
            boolean notChosen = h.c.z.i.a.r(chosenLanguage, "notSet", false, 2);
            ContextWrapper wrapper = null;
            if (notChosen) {
                if (baseLanguage != null) {
                    wrapper = LocaleHelper.wrap(newBase, baseLanguage);
                }
            } else if (chosenLanguage != null) {
                wrapper = LocaleHelper.wrap(newBase, chosenLanguage);
            }
            super.attachBaseContext(wrapper);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the submit frame lookup below, which would otherwise find no view.
        setContentView(com.dalmetec.R.layout.activity_feedback);
        ((FrameLayout) findViewById(com.dalmetec.R.id.FL_feedback_submit)).setOnClickListener(new FeedbackSubmitListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
