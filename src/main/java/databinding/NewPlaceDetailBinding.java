/*
 * Inflates new_place_detail and looks up each child view once, so callers read fields instead of
 * calling findViewById. The root is inflated with no parent, so the root's layout_ attributes
 * apply only once a container takes it, for example through a dialog's setView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

/**
 * View binding for new_place_detail: the root and the views the place screen fills.
 */
public final class NewPlaceDetailBinding {

    private final View rootView;
    public final RatingBar locationRating;
    public final TextView nameText;
    public final TextView addressText;
    public final Button walkingButton;
    public final Button drivingButton;
    public final Button bicycleButton;
    public final Button streetViewButton;
    public final Button shareButton;

    private NewPlaceDetailBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id missing from the layout, so a renamed id shows up as
        // a NullPointerException when that field is used.
        locationRating = rootView.findViewById(R.id.locationRating);
        nameText = rootView.findViewById(R.id.nameText);
        addressText = rootView.findViewById(R.id.addressText);
        walkingButton = rootView.findViewById(R.id.walkingButton);
        drivingButton = rootView.findViewById(R.id.drivingButton);
        bicycleButton = rootView.findViewById(R.id.bicycleButton);
        streetViewButton = rootView.findViewById(R.id.streetViewButton);
        shareButton = rootView.findViewById(R.id.shareButton);
    }

    public static NewPlaceDetailBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the root unattached; the caller must place
        // getRoot() in a view or dialog.
        return new NewPlaceDetailBinding(inflater.inflate(R.layout.new_place_detail, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
