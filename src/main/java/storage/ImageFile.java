/*
 * file() creates the folder on every call and returns the File even when the folder could not be
 * made.
 */
package storage;

import java.io.File;

/**
 * A folder of image files: file(name) gives a file in it, creating the folder first.
 */
public class ImageFile {
    private final File folder;

    public ImageFile(String path) {
        folder = new File(path);
    }

    public File file(String name) {
        folder.mkdirs();
        return new File(folder, name);
    }
}
