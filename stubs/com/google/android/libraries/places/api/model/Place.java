// Stand-in for the Places SDK's Place: one search result; fields the caller did not ask for are null.
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class Place implements Parcelable {
    /**
     * Five fields only; the SDK's Place.Field has many more, such as phone number and opening
     * hours.
     */
    public enum Field { ID, NAME, ADDRESS, LAT_LNG, RATING }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in.readString(), in.readString(), in.readString(),
                    (LatLng) in.readValue(LatLng.class.getClassLoader()), (Double) in.readValue(null));
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final Double rating;

    public Place(String id, String name, String address, LatLng latLng, Double rating) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.rating = rating;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Double getRating() {
        return rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeValue(latLng);
        dest.writeValue(rating);
    }
}
