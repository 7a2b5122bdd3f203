/*
 * Loads native libraries by name through System.loadLibrary; it has no directory, so
 * getLibraryPath returns null.
 */
package unnamed;

/**
 * Native libs loader
 *
 */
public final class SystemNativeLibraries implements NativeLibraries {

    public final void load(String libraryName) {
    	System.loadLibrary(libraryName);
    }

	public final String getLibraryPath() {
		return null;
	}
}
