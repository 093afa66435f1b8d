/*
 * Keeps only position and icon, unlike Google Maps' MarkerOptions.
 */
package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' MarkerOptions: a marker's position and icon. */
public class MarkerOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
