package com.dalmetec.activity;

import c.f.b.c.a.w.b;
import c.f.b.c.a.w.c_2;

/**
 * A single shared instance; the initialization status it receives is ignored.
 */
public final class MainActivity$InitCallback implements c_2 {
    public static final MainActivity$InitCallback INSTANCE = new MainActivity$InitCallback();

    @Override
    public final void a(b status) {
    }
}
