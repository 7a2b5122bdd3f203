/*
 * Loads native libraries by absolute path from one fixed directory.
 */
package unnamed;

import java.io.File;

/**
 * Native libs loader
 *
 */
public final class PathNativeLibraries implements NativeLibraries {
    private final String libraryDir;

    public PathNativeLibraries(String libFolderPath) {
        // Adds a trailing separator if it is missing.
        this.libraryDir = libFolderPath.endsWith(File.separator)?libFolderPath:libFolderPath+File.separator;
    }

    public final void load(String libraryName) {
        // Example: the directory "/data/libs" and the name "foo" load "/data/libs/libfoo.so" on
        // Android.
        System.load(libraryDir + System.mapLibraryName(libraryName));
    }

    public final String getLibraryPath() {
        return libraryDir;
    }
}
