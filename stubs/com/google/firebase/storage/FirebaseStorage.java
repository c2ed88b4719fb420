/*
 * Stand-in for firebase-storage's FirebaseStorage (firebase-storage is served by no registry).
 * The bucket is the folder that the system property firebase.storage.dir names (default
 * stubs/data/storage, relative to the working directory): the object at path a/b.jpg is the file
 * a/b.jpg in that folder.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private final File folder;

    private FirebaseStorage(File folder) {
        this.folder = folder;
    }

    /** The bucket of the folder that firebase.storage.dir names now. */
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(new File(System.getProperty("firebase.storage.dir", "stubs/data/storage")));
    }

    public StorageReference getReference() {
        return new StorageReference(folder, "");
    }
}
