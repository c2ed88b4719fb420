/*
 * Stand-in for firebase-storage's StorageReference (firebase-storage is served by no registry):
 * the path of one object in the local bucket. See FirebaseStorage.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final File folder;
    private final String path;

    StorageReference(File folder, String path) {
        this.folder = folder;
        this.path = path;
    }

    /** pathString may hold several parts joined by "/"; leading and trailing "/" are dropped. */
    public StorageReference child(String pathString) {
        pathString = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(folder, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** The path from the bucket's root, starting with "/". */
    public String getPath() {
        return "/" + path;
    }

    /** The last part of the path; empty for the root. */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The reference one level up; null for the root. */
    public StorageReference getParent() {
        if (path.isEmpty()) return null;
        return new StorageReference(folder, path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "");
    }

    /** Removes the object; fails when there is none. */
    public Task<Void> delete() {
        File object = new File(folder, path);
        if (!object.isFile() || !object.delete()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + object));
        }
        return Tasks.forResult(null);
    }

    /** Copies the object into destinationFile on a background thread. */
    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(new File(folder, path), destinationFile);
    }
}
