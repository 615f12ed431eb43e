// Stand-in for Google Maps (see SupportMapFragment): draws nothing; it keeps the last marker added
// and the camera's target, where a test can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public MarkerOptions marker;
    public LatLng target;

    public void addMarker(MarkerOptions options) {
        marker = options;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
    }
}
