// Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase:firebase-storage): objects are
// kept as files under the app's files dir (firebase-storage/<path>).
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    final File dir;

    private FirebaseStorage(FirebaseApp app) {
        dir = new File(app.getApplicationContext().getFilesDir(), "firebase-storage");
    }

    public static FirebaseStorage getInstance() {
        return FirebaseApp.getInstance().get(FirebaseStorage.class);
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
