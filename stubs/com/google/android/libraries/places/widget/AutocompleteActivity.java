// Stand-in for the Places SDK's search screen: each edit lists matches; a tap returns one (RESULT_OK).
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {
    private final List<Place> results = new ArrayList<>();
    private List<Place.Field> fields;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        List<String> names = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        if (names != null) {
            fields = new ArrayList<>();
            for (String name : names) fields.add(Place.Field.valueOf(name));
        }

        EditText searchBox = new EditText(this);
        searchBox.setHint("Search");
        searchBox.setSingleLine(true);
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Returns a text-search result directly; the SDK's screen lists autocomplete
            // predictions and fetches the chosen place's details.
            setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE,
                    PlaceSearch.keep(results.get(position), fields)));
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(searchBox);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
    }

    /** A blank query or a failed search shows no matches. */
    private void search(String query) {
        // A failed search lists nothing and the screen stays open, where the SDK's activity can
        // finish with RESULT_ERROR and a Status.
        if (query.isEmpty()) show(new ArrayList<>());
        else PlaceSearch.searchAsync(query, (places, error) -> show(error != null ? new ArrayList<>() : places));
    }

    private void show(List<Place> places) {
        results.clear();
        results.addAll(places);
        // Public here; the SDK's Place is abstract and made through Place.builder().
        adapter.clear();
        for (Place place : places) {
            adapter.add(place.getAddress() != null ? place.getName() + " — " + place.getAddress() : place.getName());
        }
    }
}
