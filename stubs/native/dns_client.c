/* Stand-in for the native library libdns_client.so, which cannot be had: an empty library, so that System.loadLibrary finds the name. */
