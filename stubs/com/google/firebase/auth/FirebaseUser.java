// Stand-in for Firebase Auth (see FirebaseAuth): the signed-in account.
package com.google.firebase.auth;

public class FirebaseUser {

    final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
