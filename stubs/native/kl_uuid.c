/* Stand-in for the native library libkl_uuid.so, which cannot be had: an empty library, so that System.loadLibrary finds the name. */
