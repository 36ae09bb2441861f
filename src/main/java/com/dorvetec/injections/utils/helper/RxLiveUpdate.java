/*
 * Turns what the user types in a SearchView or EditText into an RxJava Observable of strings.
 * Nothing is emitted until the text changes after subscribing. Each subscription registers its own
 * listener, and values arrive on the thread the view uses to call its listeners.
 */
package com.dorvetec.injections.utils.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import io.reactivex.rxjava3.core.Observable;

/**
 * Text typed into a view as a stream: every change (and every submit of a search view) emits the
 * current text. Subscribing sets the view's listener; disposing removes it.
 */
public final class RxLiveUpdate {

    private RxLiveUpdate() {
    }

    public static Observable<String> fromSearchView(SearchView searchView) {
        return Observable.create(emitter -> {
            // A SearchView holds only one query listener, so a second subscription replaces the
            // first one's listener and the first stops receiving text; disposing either one clears
            // the listener for both.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    emitter.onNext(query);
                    // Returning true tells the SearchView the submit is handled, so it skips its
                    // default search action.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    emitter.onNext(newText);
                    return true;
                }
            });
            emitter.setCancellable(() -> searchView.setOnQueryTextListener(null));
        });
    }

    public static Observable<String> fromEditText(EditText editText) {
        return Observable.create(emitter -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    emitter.onNext(s.toString());
                }
            };
            // An EditText keeps a list of watchers, so several subscriptions each get their own
            // watcher, and removing one leaves the others working.
            editText.addTextChangedListener(watcher);
            emitter.setCancellable(() -> editText.removeTextChangedListener(watcher));
        });
    }
}
