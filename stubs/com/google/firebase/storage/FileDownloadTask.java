/*
 * Stand-in for firebase-storage's FileDownloadTask (firebase-storage is served by no registry):
 * the copy of one object of the local bucket into a file, run on a background thread. It is a
 * gms Task whose listeners run on the main thread, and it can be cancelled until it completes.
 * See FirebaseStorage.
 */
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {

    /** What a finished download reports. */
    public static class TaskSnapshot {
    }

    private final CancellationTokenSource cancellation = new CancellationTokenSource();
    private final TaskCompletionSource<TaskSnapshot> completion = new TaskCompletionSource<>(cancellation.getToken());
    private final Task<TaskSnapshot> task = completion.getTask();

    FileDownloadTask(File object, File destinationFile) {
        new Thread(() -> {
            try {
                // A missing object fails here with a FileNotFoundException, whereas the real
                // library fails with a StorageException whose error code marks the object as not
                // found.
                if (!object.isFile()) throw new FileNotFoundException("Object does not exist at location: " + object);
                if (!task.isComplete()) {
                    Files.copy(object.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    completion.trySetResult(new TaskSnapshot());
                }
            } catch (IOException e) {
                completion.trySetException(e);
            }
        }).start();
    }

    /** Stops the download; it then completes as cancelled. False once it has completed. */
    public boolean cancel() {
        if (task.isComplete()) return false;
        cancellation.cancel();
        return true;
    }

    @Override
    public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    /**
     * This stub overrides no other addOnCompleteListener overload, and no continueWith or
     * addOnCanceledListener either, so those fall to the gms Task defaults, which throw
     * UnsupportedOperationException; the real class supports them.
     */
    @Override
    public Task<TaskSnapshot> addOnCompleteListener(OnCompleteListener<TaskSnapshot> listener) {
        task.addOnCompleteListener(listener);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnFailureListener(Activity activity, OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public TaskSnapshot getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> exceptionType) throws X {
        return task.getResult(exceptionType);
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }
}
