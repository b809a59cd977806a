package app.core;

import androidx.appcompat.widget.SearchView;

/**
 * a accepts its text without acting on it. b forwards every text it gets to the bus.
 */
public final class SearchQueryListener implements SearchView.l {
    public final o.c.z.k.a bus;
    
    public boolean a(String s) {
        return true;
    }
    
    public boolean b(String s) {
        this.bus.d(s);
        return true;
    }

    public SearchQueryListener(o.c.z.k.a bus) {
        this.bus = bus;
    }
}
