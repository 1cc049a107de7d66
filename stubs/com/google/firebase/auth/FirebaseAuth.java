// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth): a plain
// in-process sign-in. Signed out until signInAnonymously() makes a user with a fresh uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
    }

    public static FirebaseAuth getInstance() {
        return FirebaseApp.getInstance().get(FirebaseAuth.class);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28));
        }
        final FirebaseUser user = currentUser;
        // The task is returned already complete, whereas Firebase's anonymous sign-in completes
        // only after its server answers.
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
