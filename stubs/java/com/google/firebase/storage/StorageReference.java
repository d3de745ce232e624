// Stands in for Firebase Storage's StorageReference: an object is a file under the storage folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /** Reads the object on a worker thread; fails when it is missing or larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(final long maxDownloadSizeBytes) {
        return new Task<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                if (!file.isFile()) {
                    throw new FileNotFoundException("Object does not exist at location: " + file);
                }
                if (file.length() > maxDownloadSizeBytes) {
                    throw new IOException("the maximum allowed buffer size was exceeded: " + file);
                }
                return Files.readAllBytes(file.toPath());
            }
        });
    }
}
