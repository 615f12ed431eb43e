/*
 * Lets the signed-in user edit their profile, and on save also writes default status and location
 * values. onCreate reads the user's record once by its "uid" field to fill the form and photo. The
 * save button checks the fields, then writes the profile plus email, uid and fixed status values
 * under the user's id in the users, statuses and location branches. Tapping the photo opens a
 * picker, and onActivityResult uploads the chosen image to Firebase Storage and records its
 * download URL.
 */
package com.dranolix.innovanusantara;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dranolix.innovanusantara.model.UserDAO;

public class UpdateActivity1 extends AppCompatActivity{

    private static final String TAG = "U_PROFILE_";
    private StorageReference mStorageRef;
    private FirebaseAuth mAuth;
    /**
     * Holds the profile last read by the listener. It starts as a new UserDAO so the fields can
     * still be set when no record matches.
     */
    UserDAO user = new UserDAO();
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Saves write one child per user in each branch, keyed by the auth uid.
     */
    private DatabaseReference myRef = database.getReference().child("users");
    private DatabaseReference mRef = database.getReference().child("statuses");
    private DatabaseReference mLoc = database.getReference().child("location");

    //initialize UI Widget
    private EditText polnumEditText, nameEditText, phonenumEditText, provinceEditText, regionEditText, kotaEditText;
    private EditText nraUpdateText;
    private ImageView updateImageView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        //set progressbar
        progressBar = findViewById(R.id.update_progressbar);
        // The spinner stays up until the one-time read finishes or is cancelled.
        progressBar.setVisibility(View.VISIBLE);

        //initialize storage reference
        mStorageRef = FirebaseStorage.getInstance().getReference();

        //initialize firebase auth
        mAuth = FirebaseAuth.getInstance();

        //mappingwidget
        polnumEditText = findViewById(R.id.update_polnumb_edit_text);
        nameEditText = findViewById(R.id.update_name_edit_text);
        phonenumEditText =  findViewById(R.id.update_number_edit_text);
        regionEditText = findViewById(R.id.update_region_edit_text);
        kotaEditText =  findViewById(R.id.kota_update_edit_text);
        provinceEditText = findViewById(R.id.update_province_edit_text);
        Button updateButton = findViewById(R.id.update_button);
        ImageView backButton = findViewById(R.id.back_to_beranda);
        updateImageView = findViewById(R.id.update_image_view);

        nraUpdateText = findViewById(R.id.update_nra);

        //set event onclick pada gambar
        updateImageView.setOnClickListener(v -> {
            //choose an existing picture

            Intent getContentIntent = new Intent(Intent.ACTION_PICK);
            // Request code 2 links this picker to the check in onActivityResult.
            getContentIntent.setType("image/*");

            //start the activity
            startActivityForResult(getContentIntent, 2);
        });
        //instantiate listener
        ValueEventListener userListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The loop keeps the last matching child. With no matches, user keeps its earlier
                // value.
                for (DataSnapshot child: dataSnapshot.getChildren()){
                    user = child.getValue(UserDAO.class);
                }
                polnumEditText.setText(user.getPolnum());
                nameEditText.setText(user.getName());
                phonenumEditText.setText(user.getPhone());
                regionEditText.setText(user.getRegional());
                kotaEditText.setText(user.getKota());
                provinceEditText.setText(user.getProvince());
                nraUpdateText.setText(user.getNra());

                // photo is the download URL stored after an upload. Glide shows it at 500 by 500
                // pixels, caches it on disk, and uses ic_stub while loading or on error.
                if (user.getPhoto() != null){
                    // download profile image thumbnail from firebase storage
                    RequestOptions options = new RequestOptions()
                            .override(500)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_stub)
                            .error(R.drawable.ic_stub);

                    //create an object to download the profile thumbnail
                    Glide.with(getApplicationContext())
                            .applyDefaultRequestOptions(options)
                            .load(user.getPhoto())
                            .into(updateImageView);
                }
                // set progress bar visibility
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failed read also hides the spinner and leaves the form empty.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(UpdateActivity1.this, "Data gagal dimuat", Toast.LENGTH_SHORT).show();
            }
        };
        // The query filters on the "uid" child value, which the save below writes equal to the
        // key. A record saved from this screen is therefore found on the next load. The listener
        // fires only once.
        myRef.orderByChild("uid").equalTo(mAuth.getUid()).addListenerForSingleValueEvent(userListener);

        //action untuk update data
        updateButton.setOnClickListener(v -> {
            String kota = kotaEditText.getText().toString();
            String name =  nameEditText.getText().toString();
            String nra = nraUpdateText.getText().toString();
            String phone = phonenumEditText.getText().toString();
            String polnum = polnumEditText.getText().toString();
            String province = provinceEditText.getText().toString();
            String region = regionEditText.getText().toString();

            // Only the first failing check sets an error, so one message shows per tap. nra must
            // be exactly 4 characters: "12" hits the length-under-4 branch, "12345" the first, and
            // "0065" passes. An empty nra (length 0) gets the four-character message.
            if (nra.length() > 4){
                nraUpdateText.setError("isikan hanya 4 angka tanpa contoh 0065");
            } else if(nra.length() < 4) {
                nraUpdateText.setError("isikan hanya 4 angka tanpa contoh 0065");
            }else if(nra.isEmpty()){
                nraUpdateText.setError("No Lambung tidak boleh kosong");
            }else if(polnum.isEmpty()){
                polnumEditText.setError("Nopol tidak boleh kosong");
            }else if (name.isEmpty()) {
                nameEditText.setError("nama tidak boleh kosong");
            }else if (phone.isEmpty()){
                phonenumEditText.setError("nomor tidak boleh kosong");
            } else if (region.isEmpty()){
                regionEditText.setError("regional tidak boleh kosong");
            } else if(province.isEmpty()) {
                provinceEditText.setError("Provinsi tidak boleh kosong");
            } else if(kota.isEmpty()) {
                kotaEditText.setError("Kota tidak boleh kosong");
            } else {
                //update data user
                myRef.child(mAuth.getUid()).child("polnum").setValue(polnum);
                myRef.child(mAuth.getUid()).child("name").setValue(name);
                // The email comes from the signed-in account, not the form, so getCurrentUser()
                // must be non-null here.
                myRef.child(mAuth.getUid()).child("email").setValue(mAuth.getCurrentUser().getEmail());
                myRef.child(mAuth.getUid()).child("phone").setValue(phone);
                myRef.child(mAuth.getUid()).child("regional").setValue(region);
                myRef.child(mAuth.getUid()).child("kota").setValue(kota);
                myRef.child(mAuth.getUid()).child("province").setValue(province);
                myRef.child(mAuth.getUid()).child("nra").setValue(nra);
                // Every save resets status to "tidak aktif" and statusKendaraan to "normal",
                // whatever they held before.
                myRef.child(mAuth.getUid()).child("status").setValue("tidak aktif");
                myRef.child(mAuth.getUid()).child("statusKendaraan").setValue("normal");
                // Writing the uid as a child lets the orderByChild("uid") query in onCreate match
                // this record.
                myRef.child(mAuth.getUid()).child("uid").setValue(mAuth.getUid());

                //update status
                mRef.child(mAuth.getUid()).child("nra").setValue(nra);
                mRef.child(mAuth.getUid()).child("name").setValue(name);
                // statuses gets the same vehicle-status reset as the user record.
                mRef.child(mAuth.getUid()).child("statusKendaraan").setValue("normal");

                //update location
                mLoc.child(mAuth.getUid()).child("bearing").setValue("0");
                mLoc.child(mAuth.getUid()).child("statusKendaraan").setValue("normal");
                mLoc.child(mAuth.getUid()).child("nra").setValue(nra);
                mLoc.child(mAuth.getUid()).child("name").setValue(name);
                mLoc.child(mAuth.getUid()).child("polnum").setValue(polnum);
                mLoc.child(mAuth.getUid()).child("Long").setValue("0");
                mLoc.child(mAuth.getUid()).child("lat").setValue("0");
                mLoc.child(mAuth.getUid()).child("status").setValue("tidak aktif");
                mLoc.child(mAuth.getUid()).child("uid").setValue(mAuth.getUid());


                // The toast shows right after the writes are queued, with no wait for
                // confirmation.
                Toast.makeText(this, "Data telah terupdate", Toast.LENGTH_SHORT).show();
                //switch to beranda page
                Intent intent = new Intent(UpdateActivity1.this, BerandaActivity.class);
                // BerandaActivity is pushed on top, and this activity stays open underneath.
                startActivity(intent);
            }
        });

        //action untuk ke beranda
        backButton.setOnClickListener(v -> {
            // The back icon starts a fresh BerandaActivity instead of finishing this one.
            Intent intent = new Intent(UpdateActivity1.this, BerandaActivity.class);
            startActivity(intent);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 2 leads to an upload. A cancelled pick does nothing.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK){
            //get the uri data for a path of the file
            Uri profileImageURI = data.getData();

            //set the storage references
            StorageReference photoRef =
                    mStorageRef.child("INA/")
                            .child(mAuth.getUid())
                            .child(profileImageURI.getLastPathSegment());

            //upload the uri
            UploadTask uploadTask = photoRef.putFile(profileImageURI);

            //get a URL to the uploaded content
            uploadTask
                    .continueWithTask(task -> {
                        // Throwing the upload's exception fails the chained task, so the
                        // completion listener reports "Upload Gagal" without asking for a URL.
                        if (!task.isSuccessful()){
                            throw task.getException();
                        }
                        //continue with the task to get the download URL
                        return photoRef.getDownloadUrl();
                    })
                    .addOnCompleteListener(task -> {
                        // Success here means both the upload and the download-URL request
                        // succeeded.
                        if (task.isSuccessful()){
                            //get the download to the uri
                            Uri downloadUri = task.getResult();

                            // The URL string goes to users/<uid>/photo, and the image view picks
                            // it up on the next load of this screen.
                            myRef.child(mAuth.getUid()).child("photo").setValue(downloadUri.toString());
                            Toast.makeText(UpdateActivity1.this, "Upload Sukses", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UpdateActivity1.this, "Upload Gagal", Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }

    @Override
    protected void onDestroy() {
        // finish() is called before the superclass's onDestroy.
        finish();
        super.onDestroy();
    }
}
