/* Stand-in for the native library libgnustl_shared.so, which cannot be had: an empty library, so that System.loadLibrary finds the name. */
