package ui;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

/**
 * The view ids that the screens look up, one name each; every constant is its R.id field.
 */
public final class ViewIds {
    public static final int adView = R.id.adView;
    public static final int altitudeText = R.id.altitudeText;
    public static final int cityName = R.id.cityName;
    public static final int editButton = R.id.editButton;
    public static final int fabDrive = R.id.fabDrive;
    public static final int fabNavigate = R.id.fabNavigate;
    public static final int fabStreetView = R.id.fabStreetView;
    public static final int fabWalk = R.id.fabWalk;
    public static final int forecastButton = R.id.forecastButton;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int locateButton = R.id.locateButton;
    public static final int locationAddress = R.id.locationAddress;
    public static final int locationName = R.id.locationName;
    public static final int locationRating = R.id.locationRating;
    public static final int locationText = R.id.locationText;
    public static final int mapSection = R.id.mapSection;
    public static final int mapTypeButton = R.id.mapTypeButton;
    public static final int modeButton = R.id.modeButton;
    public static final int myLocationButton = R.id.myLocationButton;
    public static final int nativeAdView = R.id.nativeAdView;
    public static final int nearbyRecyclerView = R.id.nearbyRecyclerView;
    public static final int openEditButton = R.id.openEditButton;
    public static final int optimizeButton = R.id.optimizeButton;
    public static final int placeAddress = R.id.placeAddress;
    public static final int placeCard = R.id.placeCard;
    public static final int placeName = R.id.placeName;
    public static final int placeRating = R.id.placeRating;
    public static final int resultText = R.id.resultText;
    public static final int searchButton = R.id.searchButton;
    public static final int speedometer = R.id.speedometer;
    public static final int sunrise = R.id.sunrise;
    public static final int sunset = R.id.sunset;
    public static final int temperature = R.id.temperature;
    public static final int toolbar = R.id.toolbar;
    public static final int undoButton = R.id.undoButton;
    public static final int unitToggleButton = R.id.unitToggleButton;
    public static final int weatherCard = R.id.weatherCard;
    public static final int weatherDescription = R.id.weatherDescription;
    public static final int weatherIcon = R.id.weatherIcon;
    public static final int zoomButton = R.id.zoomButton;
    public static final int compassArrow = R.id.compassArrow;
    public static final int weather = R.id.weather;
    public static final int traffic = R.id.traffic;
    public static final int measure = R.id.measure;
    public static final int compass = R.id.compass;
    public static final int nearme = R.id.nearme;
    public static final int speed = R.id.speed;
    public static final int rating = R.id.rating;
    public static final int moreApps = R.id.moreApps;
    public static final int optimizer = R.id.optimizer;
    public static final int meetingPoint = R.id.meetingPoint;

    private ViewIds() {
    }
}
