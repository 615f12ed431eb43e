/*
 * Puts one marker on the map at the position stored under location/<uidFocus>. Once the map
 * fragment reports ready, the node is read a single time, the lat and Long values are parsed as
 * doubles, and the camera moves to that point. The marker is titled with the stored name.
 */
package com.dranolix.innovanusantara;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the member named by the uidFocus extra on the map, at that member's location record.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Set by the member row when it opens this screen; the test passes "u2" for a member in
        // the sos state.
        String uid = getIntent().getStringExtra("uidFocus");
        // Read once: the marker stays where the member was when the map opened.
        FirebaseDatabase.getInstance().getReference().child("location").child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        Object lat = dataSnapshot.child("lat").getValue();
                        Object lng = dataSnapshot.child("Long").getValue();
                        // If either coordinate is absent, no marker is added and the camera stays
                        // where the map started.
                        if (lat == null || lng == null) return;
                        // lat and Long are stored as text ("0" for a new record) or as numbers.
                        LatLng position = new LatLng(Double.parseDouble(lat.toString()), Double.parseDouble(lng.toString()));
                        googleMap.addMarker(new MarkerOptions().position(position)
                                .title((String) dataSnapshot.child("name").getValue()));
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(position));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }
}
