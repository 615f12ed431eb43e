/*
 * Shows the home screen. A single read of the users node fills the member list and, for the
 * signed-in member, the shared name, NRA and region in AllMethods. The voice button uses that name
 * as the username. Premium status is taken from Billing once in onCreate and passed to each row.
 * Row taps that need premium call premiumcheck(), which starts the Intent left in intenta. The
 * voice button hands a Server built from Settings, together with this activity's MumlaDatabase, to
 * ServerConnectTask.
 */
package com.dranolix.innovanusantara;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.Billing;
import com.dranolix.innovanusantara.adapter.MemberAdapter;
import com.dranolix.innovanusantara.app.ServerConnectTask;
import com.dranolix.innovanusantara.db.MumlaDatabase;
import com.dranolix.innovanusantara.model.UserDAO;
import com.dranolix.innovanusantara.util.AllMethods;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import se.lublin.humla.model.Server;

/**
 * The home screen: lists every member of the users node and leads to the profile screens and the
 * club's voice server.
 */
public class BerandaActivity extends AppCompatActivity {

    /**
     * The Intent that a member row asks for; premiumcheck() decides whether it is launched.
     */
    public static Intent intenta;
    /**
     * Read once in onCreate, so a change in billing shows only in a newly created activity; this
     * is why the test builds a new one after setPaidForTest.
     */
    private boolean premium;
    /**
     * Set only inside the users read callback, so it stays false until that read arrives and a
     * click before then opens the create screen.
     */
    private boolean hasRecord;
    private MumlaDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beranda);
        premium = Billing.isPremium();
        database = new MumlaDatabase(this);
        String uid = FirebaseAuth.getInstance().getUid();
        RecyclerView recyclerView = findViewById(R.id.member_recycler_view);

        // A single read of all members; Firebase hands children over in key order, so u1's row
        // comes before u2's.
        FirebaseDatabase.getInstance().getReference().child("users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<UserDAO> members = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    UserDAO member = child.getValue(UserDAO.class);
                    members.add(member);
                    // uid is null when nobody is signed in, and then no member fills AllMethods.
                    if (uid != null && uid.equals(member.getUid())) {
                        hasRecord = true;
                        AllMethods.name = member.getName();
                        AllMethods.NRA = member.getNra();
                        AllMethods.region = member.getRegional();
                    }
                }
                recyclerView.setAdapter(new MemberAdapter(members, premium, BerandaActivity.this));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // UpdateActivity1 creates the full record that UpdateActivity only edits.
        findViewById(R.id.profile_button).setOnClickListener(v -> startActivity(
                new Intent(this, hasRecord ? UpdateActivity.class : UpdateActivity1.class)));

        findViewById(R.id.voice_button).setOnClickListener(v -> {
            Settings settings = Settings.getInstance(this);
            // With id -1, ServerConnectTaskTest expects no local mute history and an empty token
            // list. The username is AllMethods.name, which is null until the users read finds the
            // signed-in member.
            Server server = new Server(-1, getString(R.string.app_name), settings.getServerHost(),
                    settings.getServerPort(), AllMethods.name, "");
            new ServerConnectTask(this, database).execute(server);
        });
    }

    @Override
    protected void onDestroy() {
        // Closed here because each onCreate opens its own helper.
        database.close();
        super.onDestroy();
    }

    public void premiumcheck() {
        if (premium) {
            startActivity(intenta);
        } else {
            Toast.makeText(this, "Fitur ini khusus member premium", Toast.LENGTH_SHORT).show();
        }
    }
}
