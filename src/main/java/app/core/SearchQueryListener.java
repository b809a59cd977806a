package app.core;

import androidx.appcompat.widget.SearchView;

import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * onQueryTextChange accepts its text without acting on it. onQueryTextSubmit forwards every text it
 * gets to the bus.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final PublishSubject<String> bus;
    
    public boolean onQueryTextChange(String s) {
        return true;
    }
    
    public boolean onQueryTextSubmit(String s) {
        this.bus.onNext(s);
        return true;
    }

    public SearchQueryListener(PublishSubject<String> bus) {
        this.bus = bus;
    }
}
