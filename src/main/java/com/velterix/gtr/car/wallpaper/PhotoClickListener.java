/*
 * Callback for a tapped photo, given its adapter position. The implementer decides what opens.
 */
package com.velterix.gtr.car.wallpaper;

/**
 * Receives a tap on the photo at an adapter position.
 */
public interface PhotoClickListener {

    void onPhotoClick(int position);
}
