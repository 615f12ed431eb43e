package com.dranolix.innovanusantara;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric (see README): signs a member in through the sign-in stand-in,
 * stores two members through the database replacement, opens the launcher activity and prints the
 * rows that its list shows. The tests store and read their data through the same two helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Writes the key, value pairs under node/uid, as the profile screens write them. */
    static void store(String node, String uid, String... pairs) {
        DatabaseReference record = FirebaseDatabase.getInstance().getReference().child(node).child(uid);
        for (int i = 0; i < pairs.length; i += 2) record.child(pairs[i]).setValue(pairs[i + 1]);
    }

    /** The value at a path such as "users/u1/name", read once. */
    static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    @Test
    public void start() {
        FirebaseAuth.getInstance().signIn("u1", "budi@example.com");
        store("users", "u1", "uid", "u1", "name", "Budi", "nra", "0065", "polnum", "B 1234 XY", "phone", "08123",
                "regional", "Jabodetabek", "kota", "Bekasi", "province", "Jawa Barat", "statusKendaraan", "normal");
        store("users", "u2", "uid", "u2", "name", "Sari", "phone", "0812", "statusKendaraan", "sos");
        RecyclerView list = Robolectric.setupActivity(BerandaActivity.class).findViewById(R.id.member_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup texts = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(1);
            StringBuilder row = new StringBuilder();
            for (int j = 0; j < texts.getChildCount(); j++) row.append(((TextView) texts.getChildAt(j)).getText()).append(" | ");
            System.out.println(row);
        }
    }
}
