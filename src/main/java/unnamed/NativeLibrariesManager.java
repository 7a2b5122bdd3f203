/*
 * Static holder for the native library loader. initialize must run before getLoader, which throws
 * otherwise. A null or empty directory selects lookup by name; any other value selects loading by
 * path.
 */
package unnamed;

import android.text.TextUtils;

public abstract class NativeLibrariesManager {
    private static NativeLibraries loader;

    public static NativeLibraries getLoader() {
        if(loader==null) throw new RuntimeException("NativeLibrariesManagerFactory was not called");
        return loader;
    }
    
    public static void initialize(String nativesDir){
    	if(TextUtils.isEmpty(nativesDir)){
    		loader = new SystemNativeLibraries();
    	}else{
    		loader = new PathNativeLibraries(nativesDir);
    	}
    }

}
