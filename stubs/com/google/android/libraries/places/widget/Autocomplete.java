// Stand-in for the Places SDK's Autocomplete: the Intent to AutocompleteActivity and the Place it returns.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {
    static final String EXTRA_MODE = "places.widget.MODE";
    static final String EXTRA_FIELDS = "places.widget.FIELDS";
    static final String EXTRA_PLACE = "places.widget.PLACE";

    private Autocomplete() {
    }

    @SuppressWarnings("deprecation")
    public static Place getPlaceFromIntent(Intent intent) {
        intent.setExtrasClassLoader(Place.class.getClassLoader());
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    public static final class IntentBuilder {
        private final String mode;
        private final ArrayList<String> fields = new ArrayList<>();

        /**
         * The mode is carried but never read by AutocompleteActivity here, so overlay and
         * fullscreen look alike, unlike the SDK.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode.name();
            for (Place.Field field : fields) this.fields.add(field.name());
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class)
                    .putExtra(EXTRA_MODE, mode).putStringArrayListExtra(EXTRA_FIELDS, fields);
        }
    }
}
