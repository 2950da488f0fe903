// Stand-in for the Places SDK's AutocompleteSupportFragment: a search box reporting the first match of a search.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private List<Place.Field> fields;
    private PlaceSelectionListener listener;
    private EditText searchBox;

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> fields) {
        this.fields = new ArrayList<>(fields);
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchBox = new EditText(inflater.getContext());
        searchBox.setHint("Search");
        searchBox.setSingleLine(true);
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Only the keyboard's search action searches, and the first match is taken with no list to
        // pick from; the SDK's fragment opens its autocomplete screen instead.
        searchBox.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(view.getText().toString().trim());
            return true;
        });
        return searchBox;
    }

    private void search(String query) {
        if (query.isEmpty()) return;
        PlaceSearch.searchAsync(query, (places, error) -> {
            if (listener == null) return;
            if (error != null) {
                listener.onError(new Status(CommonStatusCodes.ERROR, "Place search failed: " + error.getMessage()));
            } else if (places.isEmpty()) {
                listener.onError(new Status(CommonStatusCodes.ERROR, "No place matches \"" + query + "\""));
            } else {
                Place place = places.get(0);
                searchBox.setText(place.getName());
                listener.onPlaceSelected(PlaceSearch.keep(place, fields));
            }
        });
    }
}
