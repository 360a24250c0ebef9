// Stand-in for Google Play services' com.google.android.gms.maps.MapView: a plain FrameLayout that shows
// the GoogleMap stand-in's markers (one ImageView each) and its info window as child views.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    public GoogleMap getMap() {
        return map;
    }

    // The lifecycle calls a host forwards; the stand-in has nothing to start or stop.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
