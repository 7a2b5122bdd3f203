/* Stand-in for the native library libkisa_native.so, which cannot be had: an empty library, so that System.loadLibrary finds the name. */
