// Stand-in for Google Maps' GoogleMap (not served by any registry here): no map is drawn; it keeps
// the markers and the camera that it is given in plain fields.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public final List<MarkerOptions> markers = new ArrayList<>();
    public CameraUpdate camera;

    public void clear() {
        markers.clear();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /**
     * Unlike Google Maps, this stub returns no Marker.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
