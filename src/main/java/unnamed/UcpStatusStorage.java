package unnamed;

import android.content.Context;

import com.dorrarex.components.ucp.MobileStatus;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

/**
 * Keeps a serialized MobileStatus in the app's private storage and hands out the private directory
 * used for mugshots.
 */
public final class UcpStatusStorage
{
    private static File mugshotDir;
    private static String tag = UcpStatusStorage.class.getSimpleName();


    private UcpStatusStorage ()
    {
    }

    /**
     * Builds a tag such as "en-US" from the default locale; a locale with no country gives "en-".
     */
    public static String getLocaleCode ()
    {
        Locale locale = Locale.getDefault();

        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Resolves the directory on first call and caches it, so later calls skip the context lookup.
     * Not synchronized, so two first calls may both resolve it.
     */
    public static File getMugshotDir ()
    {
        if (mugshotDir == null)
        {
            // getDir prefixes the name with "app_" and places the directory in the app's private
            // data folder.
            mugshotDir = KMSApplication.appContext.getDir ("as3_mugshots", Context.MODE_PRIVATE);

            // getDir normally creates the directory already; mkdirs is a second attempt and its
            // result is ignored.
            if (!mugshotDir.exists())
            {
                mugshotDir.mkdirs();
            }
        }

        return mugshotDir;
    }

    /**
     * Overwrites the status file with the serialized object. An IOException is only printed, so
     * the caller never learns that the save failed.
     */
    public static void saveStatus (MobileStatus status)
    {
        File statusFile = getStatusFile();
        FileOutputStream fout = null;

        try
        {
            // Opening the stream truncates any earlier status before the new one is written.
            fout = new FileOutputStream (statusFile);
            ObjectOutputStream oos = new ObjectOutputStream (fout);

            // MobileStatus has to be Serializable, or this throws an IOException that the catch
            // below swallows.
            oos.writeObject (status);

            // Closing oos first flushes the serialized bytes into fout; closing fout alone could
            // leave them in oos's buffer.
            oos.close();
            fout.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs after a failed write too, so the file stream is closed whichever step threw;
            // closing it again after success has no effect.
            StreamUtils.closeQuietly (fout);
        }
    }

    /**
     * Returns null when the file is missing, unreadable or written by an incompatible class
     * version, so callers must handle null.
     */
    public static MobileStatus loadStatus ()
    {
        File statusFile = getStatusFile();

        MobileStatus result = null;
        FileInputStream fin = null;

        try
        {
            // A missing file throws FileNotFoundException, an IOException, so a load before any
            // save returns null.
            fin = new FileInputStream (statusFile);
            ObjectInputStream ois = new ObjectInputStream (fin);

            result = (MobileStatus) ois.readObject();

            ois.close();
            fin.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            StreamUtils.closeQuietly (fin);
        }
        return result;
    }

    /**
     * Both save and load go through this method, so they always agree on the file location.
     */
    private static File getStatusFile ()
    {
        File fileDir = KMSApplication.appContext.getDir("", Context.MODE_PRIVATE);

        // Renaming this file loses any saved status, since load reads only this name.
        return new File (fileDir, "ucp_statuses.dat");
    }
}
