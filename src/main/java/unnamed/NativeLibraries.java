package unnamed;

/**
 * Native libs loader
 *
 */
public interface NativeLibraries {
	
    /**
     * Loads a native library by its short name.
     */
    void load(String libraryName);

    String getLibraryPath();
}
