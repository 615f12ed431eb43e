// Stand-in for Firebase Auth, which is not served: no accounts and no passwords. Whoever plays the
// sign-in screen's part (the start, a test) says who is signed in through signIn.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser user;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signIn(String uid, String email) {
        user = new FirebaseUser(uid, email);
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    public String getUid() {
        return user == null ? null : user.uid;
    }
}
