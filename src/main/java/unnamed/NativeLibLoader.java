/*
 * Loads the six native libraries, from the platform's native library directory when possible and
 * otherwise from copies unpacked out of the APK into files/native. The choice is saved in
 * GeneralSettingsData and mirrored in useSystemLibDir, which getLibDir reads to build paths.
 * loadNativeLibraries first settles the saved flags and deletes any unpacked copies, then tries
 * System.loadLibrary. On a link error it unpacks the APK copies, loads them by absolute path and
 * saves the new choice.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.evvania.kmsshared.settings.GeneralSettingsData;
import com.evvania.kmsshared.utils.Architecture;
import com.evvania.kmsshared.utils.KisUserException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NativeLibLoader {
    private static final String[] nativeLibNames = new String[]{"gnustl_shared", "kl_uuid", "packed_io", "dns_client", "app_services", "kisa_native"};
    private static final String architecture = Architecture.detect().getName();
    /**
     * Prefix of the APK entries for this ABI, lib/<arch name>. File.separatorChar is '/' on
     * Android, which matches zip entry names.
     */
    private static final String libDirPath = "lib" + File.separatorChar + architecture;

    private final Context context;
    private final String nativeDirPath;

    /**
     * True loads from the app's nativeLibraryDir, false from the unpacked copy under
     * nativeDirPath; getLibDir reads it.
     */
    private boolean useSystemLibDir;

    public NativeLibLoader(Context context) {
        // Without a files directory there is nowhere to unpack to, so construction fails with a
        // user-facing message that carries the free space of the data partition.
        if (context.getFilesDir() == null) {
            long size = StorageUtils.getFreeSpace(Environment.getDataDirectory().getAbsolutePath());
            throw new KisUserException(context.getResources().getString(com.dorrarex.antitheft.R.string.error_no_enought_space, size));
        }

        nativeDirPath = context.getFilesDir().getAbsolutePath() + File.separatorChar + "native";
        useSystemLibDir = ComponentRegistry.getGeneralSettings().isLoadLibsFromDefault();
        this.context = context;
    }

    public final void loadNativeLibraries() {
        GeneralSettingsData settings = ComponentRegistry.getGeneralSettings();

        // If the saved setting already names the default location, a pending load-from-assets flag
        // is cleared together with the unpacked copy. Otherwise the setting is switched to the
        // default and the copy removed. Either way useSystemLibDir is true after this block.
        if (useSystemLibDir) {
            if (settings.isLoadLibsFromAssets()) {
                clearNativeDir();
                synchronized (GeneralSettingsData.class) {
                    settings.setLoadLibsFromAssets(false);
                    settings.save();
                }
            }
        } else {
            useSystemLibDir = true;
            synchronized (GeneralSettingsData.class) {
                settings.setLoadLibsFromDefault(useSystemLibDir);
                settings.save();
            }
            clearNativeDir();
        }

        if (useSystemLibDir) {
            try {
                for (String libName : nativeLibNames) {
                    System.loadLibrary(libName);
                }
            } catch (UnsatisfiedLinkError linkError) {
                Log.e("LoadNativesHelper", "Error. Cannot load libs from default locations. " + linkError.getMessage());

                try {
                    extractNativeLibs();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                    // An I/O failure during unpacking is rethrown as KisUserException with its
                    // message, and no bundled library is loaded.
                    throw new KisUserException(ioException.getMessage());
                }

                // Must be cleared before loadBundledLibraries, because getLibDir reads it to
                // choose the unpacked directory.
                useSystemLibDir = false;
                loadBundledLibraries();
                GeneralSettingsData currentSettings = ComponentRegistry.getGeneralSettings();
                synchronized (GeneralSettingsData.class) {
                    currentSettings.setLoadLibsFromDefault(useSystemLibDir);
                    currentSettings.save();
                }
            }
        } else {
            loadBundledLibraries();
        }

    }

    private void loadBundledLibraries() {
        // Example: with the unpacked copy getLibDir is files/native/lib/<arch>, so gnustl_shared
        // loads from files/native/lib/<arch>/libgnustl_shared.so. The added "lib" is the file-name
        // prefix, not a directory.
        String libDir = getLibDir() + File.separatorChar + "lib";
        for (String libName : nativeLibNames) {
            System.load((new File(libDir + libName + ".so")).getAbsolutePath());
        }
    }

    private void clearNativeDir() {
        File nativeDir = new File(nativeDirPath);
        if (nativeDir.exists()) {
            deleteRecursively(nativeDir);
        }

    }

    /**
     * Deletes the children first, recursing into directories, then the directory itself. A failed
     * delete is logged and the walk goes on, so part of the tree may remain.
     */
    private static void deleteRecursively(File fd) {
        if (fd.exists()) {
            for (File f : fd.listFiles()) {
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else if (!f.delete()) {
                    Log.e("LoadNativesHelper", "Cannot delete " + f.getAbsolutePath());
                }
            }

            if (!fd.delete()) {
                Log.e("LoadNativesHelper", "Cannot delete " + fd.getAbsolutePath());
            }
        }

    }

    private void extractNativeLibs() throws IOException {
        String sourceDir = context.getApplicationInfo().publicSourceDir;
        if (!StringUtils.isEmpty(sourceDir)) {
            ZipFile zipFile = new ZipFile(sourceDir);

            try {
                long dataSize = 0L;

                // Sum up the sizes of the native libraries for this architecture
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (entry.getName().startsWith(libDirPath)) {
                        long entrySize = entry.getSize();
                        // Size -1 means unknown and adds nothing, so the total can fall short of
                        // the real need.
                        if (entrySize != -1L) {
                            dataSize = entrySize + dataSize;
                        }
                    }
                }

                long freeSpace = StorageUtils.getFreeSpace(context.getFilesDir().getAbsolutePath());
                // Example: 9000000 bytes of entries against 4000000 free throws with a shortfall
                // of 5000000 in the message. Nothing has been written to disk yet at this point.
                if (freeSpace < dataSize) {
                    throw new KisUserException(context.getResources().getString(com.dorrarex.antitheft.R.string.error_no_enought_space, dataSize - freeSpace));
                }

                Enumeration<? extends ZipEntry> libEntries = zipFile.entries();

                while (libEntries.hasMoreElements()) {
                    ZipEntry entry = libEntries.nextElement();
                    if (entry.getName().startsWith(libDirPath)) {
                        extractEntry(zipFile, entry, nativeDirPath);
                    }
                }
            } finally {
                zipFile.close();
            }
        }
    }

    public final String getLibDir() {
        // With the unpacked copy, this path matches where extractEntry writes: nativeDirPath plus
        // the entry name lib/<arch>.
        return useSystemLibDir ? this.context.getApplicationInfo().nativeLibraryDir : nativeDirPath + File.separatorChar + "lib" + File.separatorChar + architecture;
    }

    private static void extractEntry(ZipFile zipFile, ZipEntry entry, String extractDirPath) throws IOException {
        File file = new File(extractDirPath, entry.getName());
        File dir = file.getParentFile();
        if (!dir.exists()) {
            mkdirsOrThrow(dir);
        }

        BufferedInputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));

        try {
            StreamUtils.copy(in, out);
        } finally {
            out.close();
            in.close();
        }

    }

    private static void mkdirsOrThrow(File dir) throws IOException {
        if (!dir.mkdirs()) {
            throw new IOException("Can not create dir " + dir);
        }
    }
}
