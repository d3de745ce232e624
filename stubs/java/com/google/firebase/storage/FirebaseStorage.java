// Stands in for Firebase Storage's FirebaseStorage: the bucket is the folder that the system
// property firebase.storage.dir names (default stubs/storage).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("firebase.storage.dir", "stubs/storage")));
    }
}
