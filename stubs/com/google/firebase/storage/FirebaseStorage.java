// Stand-in for Firebase Storage, which is not served: a small working replacement that keeps the
// uploaded files in a local folder, under the app's temporary folder, at their storage paths.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    final File folder = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(folder);
    }
}
