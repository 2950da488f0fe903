/*
 * Lets the user pick places through Places autocomplete, draws each one on a Google map, and marks
 * the centre of their bounding box as a meeting point. The search button opens the autocomplete
 * screen. Its result arrives in onActivityResult and must pass the coordinate and duplicate checks
 * in addPlaceIfValid. addPlace then redraws every stop and recomputes the midpoint. The map
 * arrives asynchronously through onMapReady. Once two or more places exist, a horizontal list
 * appears, and picking an entry opens a Maps search at the midpoint.
 */
package com.norvedex.directions.gps.feature.meetingpoint;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import ads.AdManager;
import ads.AdViewLoader;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import adapters.PlaceAdapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import route.MarkerColors;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

import places.PlaceItem;

import app.prefs.DimensUtil;
import app.prefs.MapAction;
import app.prefs.MapActions;
import app.prefs.PermissionHelper;

public final class MeetingPointFragment extends Fragment implements OnMapReadyCallback, PopupMenu.OnMenuItemClickListener, PlaceAdapter.PlaceClickListener {
    /**
     * Supplied through onMapReady. Places accepted before it arrives stay in places but are not
     * drawn until a later addPlace clears and redraws the map.
     */
    private GoogleMap googleMap;

    /**
     * Centre of the bounds of all added places, set by showMiddlePoint. It stays null while there
     * are zero or one places.
     */
    private LatLng midpoint;
    /**
     * Every accepted place, in the order added. addPlace redraws the whole map from this list, and
     * nothing here removes entries.
     */
    private final List<PlaceItem> places = new ArrayList<>();
    /**
     * Used only to reject duplicates: Set.add returns false for a place already present, as judged
     * by PlaceItem's equals.
     */
    private final Set<PlaceItem> selectedPlaces = new LinkedHashSet<>();

    /**
     * Uses the centre of the bounds, not an average of the points, as the midpoint. For example,
     * stops at (10, 20), (20, 40) and (12, 22) give bounds 10..20 by 20..40, so the midpoint is
     * (15, 30), whereas the average would be about (14, 27.3).
     */
    private final void showMiddlePoint(LatLngBounds.Builder builder) {
        LatLngBounds bounds = builder.build();
        LatLng center = bounds.getCenter();
        this.midpoint = center;
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(center.latitude, center.longitude)).icon(BitmapDescriptorFactory.fromResource(MarkerColors.markerIcons().get(0))).title(getString(R.string.meeting_middle_point));
        GoogleMap map = this.googleMap;
        if (map != null) {
            com.google.android.gms.maps.model.Marker marker = map.addMarker(markerOptions);
            if (marker != null) {
                // Opens the title label so the middle point is named without a tap.
                marker.showInfoWindow();
            }
        }
        // Padding 0 fits the camera tightly to the bounds; the map padding set in onMapReady is
        // applied on top of it.
        com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 0);
        if (map != null) {
            map.moveCamera(cameraUpdate);
        }
    }

    /**
     * Rebuilds the whole map rather than adding one marker, because the midpoint moves with each
     * new place and the old middle marker has to go.
     */
    private final void addPlace(PlaceItem placeItem) {
        this.places.add(placeItem);
        GoogleMap map = this.googleMap;
        if (map != null) {
            // Clearing also removes the previous middle-point marker, which showMiddlePoint draws
            // again below.
            map.clear();
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // marker colour 0 is reserved for the middle point
        int index = 0;
        // With five icons, the places get entries 1, 2, 3, 4, 1, 2 and so on: index 4 gives 4 % 4
        // + 1 = 1. The icon list needs at least two entries, since one entry would make the
        // divisor zero.
        for (PlaceItem item : this.places) {
            // Places take colour entries 1 to the last in turn, starting again at 1 past the end.
            index = index % (MarkerColors.markerIcons().size() - 1) + 1;
            // The returned options carry the stop's position, so the bounds cover every place.
            builder.include(addStopMarker(item, index).getPosition());
        }
        // With two or more places, the midpoint is shown and the nearby list appears. With exactly
        // one place, the camera just zooms to it and the list is hidden.
        if (this.places.size() > 1) {
            showMiddlePoint(builder);
            View view = getView();
            View nearbyList = view != null ? view.findViewById(R.id.nearbyRecyclerView) : null;
            nearbyList.setVisibility(View.VISIBLE);
            return;
        }
        LatLng latLng = new LatLng(placeItem.getLat(), placeItem.getLng());
        if (map != null) {
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
        }
        View view = getView();
        View nearbyList = view != null ? view.findViewById(R.id.nearbyRecyclerView) : null;
        nearbyList.setVisibility(View.GONE);
    }

    /**
     * index must be a valid position in the icon list; addPlace keeps it between 1 and size minus
     * 1. The marker is titled with the place name.
     */
    private final MarkerOptions addStopMarker(PlaceItem placeItem, int index) {
        LatLng latLng = new LatLng(placeItem.getLat(), placeItem.getLng());
        // The index picks both the colour and the marker order; the options are returned so the
        // caller can use their position.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(MarkerColors.markerIcons().get(index))).title(placeItem.getName());
        GoogleMap map = this.googleMap;
        if (map != null) {
            map.addMarker(markerOptions);
        }
        return markerOptions;
    }

    /**
     * Asks the Google Maps app to search for the action's title around the given point through a
     * geo URI. If starting that throws, for instance because no app handles it, a web search URL
     * is opened instead; that URL carries only the title, not the coordinates.
     */
    private final void openInMaps(MapAction mapAction, double latitude, double longitude) {
        try {
            Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + requireContext().getString(mapAction.getTitle()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        } catch (Exception unused) {
            try {
                Uri webUri = Uri.parse("https://www.google.com/maps/search/" + requireContext().getString(mapAction.getTitle()));
                startActivity(new Intent(Intent.ACTION_VIEW, webUri));
            } catch (Exception unused2) {
                // nothing can open the search link
            }
        }
    }

    /**
     * Needs the fragment's view to exist, which is why it runs at the end of onViewCreated.
     */
    private final void loadAdView() {
        View view = getView();
        AdView adView = view != null ? view.findViewById(R.id.adView) : null;
        AdViewLoader.loadBanner(adView);
    }

    /**
     * Accepts a place only if its coordinates are not exactly (0, 0), the value onActivityResult
     * substitutes when autocomplete gives no position, and only if it was not already selected.
     * The coordinate test runs first, so rejected places never enter selectedPlaces.
     */
    private final void addPlaceIfValid(PlaceItem placeItem) {
        if (!(placeItem.getLat() == 0.0d && placeItem.getLng() == 0.0d) && this.selectedPlaces.add(placeItem)) {
            addPlace(placeItem);
        }
    }

    /**
     * The helpers are static and take the fragment explicitly; the click lambdas in onViewCreated
     * pass this. The locate button passes true as the request flag, unlike the startup call from
     * onMapReady.
     */
    private static final void onLocateClick(MeetingPointFragment meetingPointFragment, View view) {
        meetingPointFragment.enableMyLocation(true);
    }

    /**
     * The fragment itself handles the chosen item, in onMenuItemClick.
     */
    private static final void onMapTypeClick(MeetingPointFragment meetingPointFragment, View view) {
        PopupMenu popupMenu = new PopupMenu(meetingPointFragment.requireContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_maptype, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(meetingPointFragment);
        popupMenu.show();
    }

    private static final void onSearchClick(MeetingPointFragment meetingPointFragment, View view) {
        meetingPointFragment.launchPlaceSearch();
    }

    /**
     * Turns on the location layer only when permission holds, but always enables the zoom controls
     * and the location button. It then tries to centre on the last known location. Before Android
     * M, location permission is granted at install, so granted stays true.
     */
    private final void enableMyLocation(boolean request) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            granted = PermissionHelper.INSTANCE.ensureLocationPermission(requireActivity(), 899, request);
            if (granted) {
                GoogleMap map = this.googleMap;
                if (map != null) {
                    map.setMyLocationEnabled(true);
                }
            }
        } else {
            GoogleMap map = this.googleMap;
            if (map != null) {
                map.setMyLocationEnabled(true);
            }
        }
        GoogleMap map = this.googleMap;
        if (map != null) {
            map.getUiSettings().setZoomControlsEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
        }
        // Moves the camera to the last known location, if one exists.
        // Without the permission there is none to read.
        if (granted) {
            new com.google.android.gms.location.FusedLocationProviderClient(requireContext()).getLastLocation().addOnSuccessListener(location -> moveCameraToLocation(this, location));
        }
    }

    /**
     * Ignores a null location, which the fused provider can return when no fix is available.
     * Otherwise it jumps to zoom 15, the same zoom addPlace uses for a single place.
     */
    private static final void moveCameraToLocation(MeetingPointFragment meetingPointFragment, Location location) {
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            GoogleMap map = meetingPointFragment.googleMap;
            if (map != null) {
                map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
            }
        }
    }

    /**
     * The requested fields are exactly the ones onActivityResult reads: id, coordinates, name and
     * address. 999 is the request code it checks for.
     */
    private final void launchPlaceSearch() {
        List<Place.Field> fields = kotlin.collections.CollectionsKt.listOf(new Place.Field[]{Place.Field.ID, Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ADDRESS});
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(requireContext());
        startActivityForResult(intent, 999);
    }

    @Override
    public void onMapActionSelected(MapAction mapAction) {
        // midpoint is set only after two places have been added; before that, the search is
        // centred on 0, 0.
        LatLng latLng = this.midpoint;
        if (latLng == null) {
            latLng = new LatLng(0.0d, 0.0d);
        }
        openInMaps(mapAction, latLng.latitude, latLng.longitude);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        if (map != null) {
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(true);
            // The 80 dp top padding and 16 dp on the other sides move the controls and the camera
            // fits of showMiddlePoint inward by those amounts.
            map.setPadding(DimensUtil.dpToPx(16), DimensUtil.dpToPx(80), DimensUtil.dpToPx(16), DimensUtil.dpToPx(16));
        }
        // Passes false as the request flag, whereas the locate button passes true.
        enableMyLocation(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The interstitial is shown on every result, cancelled or not, before the result is
        // checked.
        AdManager.showInterstitial(requireActivity());
        PlaceItem placeItem = null;
        if (resultCode == Activity.RESULT_OK && requestCode == 999 && intent != null) {
            Place placeFromIntent = Autocomplete.getPlaceFromIntent(intent);
            String id = placeFromIntent.getId();
            // A place without an id produces no item at all.
            if (id != null) {
                LatLng latLng = placeFromIntent.getLatLng();
                // A missing position becomes (0, 0), which addPlaceIfValid then rejects; a missing
                // name or address becomes an empty string.
                double lat = latLng != null ? latLng.latitude : 0.0d;
                double lng = latLng != null ? latLng.longitude : 0.0d;
                String name = placeFromIntent.getName();
                if (name == null) {
                    name = "";
                }
                String address = placeFromIntent.getAddress();
                if (address == null) {
                    address = "";
                }
                placeItem = new PlaceItem(id, lat, lng, name, address);
            }
            if (placeItem != null) {
                addPlaceIfValid(placeItem);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(R.layout.meeting_point_fragment, viewGroup, false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Unknown ids fall through, and true is returned for every item, so each menu click is
        // reported as handled.
        switch (menuItem.getItemId()) {
            case R.id.normal:
                if (googleMap != null) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                break;
            case R.id.satellite:
                if (googleMap != null) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
                break;
            case R.id.terrain:
                if (googleMap != null) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }
                break;
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentManager childFragmentManager = getChildFragmentManager();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The map fragment is added as a child of this fragment, so its lifecycle is tied to this
        // one.
        childFragmentManager.beginTransaction().replace(R.id.mapContainer, mapFragment).commit();
        // onMapReady runs once the map is ready; until then googleMap is null, and every use
        // checks for that.
        mapFragment.getMapAsync(this);
        view.findViewById(R.id.myLocationButton).setOnClickListener(v -> onLocateClick(this, v));
        view.findViewById(R.id.mapTypeButton).setOnClickListener(v -> onMapTypeClick(this, v));
        view.findViewById(R.id.searchButton).setOnClickListener(v -> onSearchClick(this, v));
        // The adapter lists the entries from MapActions.getPlaces(). A pick comes back through
        // onMapActionSelected, which searches near the midpoint.
        PlaceAdapter placeAdapter = new PlaceAdapter(MapActions.getPlaces(), this);
        RecyclerView nearbyList = view.findViewById(R.id.nearbyRecyclerView);
        // The list scrolls horizontally; addPlace shows or hides it depending on the place count.
        nearbyList.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        nearbyList.setAdapter(placeAdapter);
        loadAdView();
    }
}
