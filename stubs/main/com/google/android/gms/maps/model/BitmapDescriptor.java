package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor: the drawable resource a marker shows. */
public class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
