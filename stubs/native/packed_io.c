/* Stand-in for the native library libpacked_io.so, which cannot be had: an empty library, so that System.loadLibrary finds the name. */
