package com.dranolix.innovanusantara;

/**
 * The map for members who are not in an "sos" state; nothing yet sets it apart from MapsActivity.
 */
public class MapsActivity2 extends MapsActivity {
}
