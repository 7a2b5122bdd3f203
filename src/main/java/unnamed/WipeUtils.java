package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.File;

/**
 * Erases the owner's data for a soft wipe. Each step is best-effort: a store that refuses is
 * logged and the next one is still wiped.
 */
public final class WipeUtils {
    private static final String TAG = "KMS-ANTI-THIEF";

    /**
     * Deletes everything on the external storage, leaving its root.
     */
    public static void wipeSdCards() {
        // listFiles returns null when the storage is missing or unreadable; then nothing is
        // deleted.
        File[] files = Environment.getExternalStorageDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

    private static void deleteRecursively(File file) {
        // Children go first, since a directory must be empty to be deleted; a plain file gives
        // null here and is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // The result is ignored, so an entry that cannot be deleted stays and the rest still go.
        file.delete();
    }

    public static void wipeCallLogs(ContentResolver contentResolver) {
        delete(contentResolver, CallLog.Calls.CONTENT_URI);
    }

    /**
     * As a sync adapter, so that the contacts are removed rather than marked for deletion.
     */
    public static void wipeContacts(ContentResolver contentResolver) {
        delete(contentResolver, ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build());
    }

    public static void wipeSms(ContentResolver contentResolver) {
        delete(contentResolver, Uri.parse("content://sms"));
    }

    public static void wipeCalendars(ContentResolver contentResolver) {
        delete(contentResolver, CalendarContract.Events.CONTENT_URI);
    }

    /**
     * Removes the access point settings.
     */
    public static void wipeCarrierSettings(ContentResolver contentResolver) {
        delete(contentResolver, Uri.parse("content://telephony/carriers"));
    }

    public static void wipeAccounts(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        for (Account account : accountManager.getAccounts()) {
            try {
                // With no callback or handler the removal is started but not awaited, so an
                // account may still exist when this method returns.
                accountManager.removeAccount(account, null, null);
            } catch (RuntimeException e) {
                Log.e(TAG, "Can't remove an account", e);
            }
        }
    }

    private static void delete(ContentResolver contentResolver, Uri uri) {
        try {
            // A null selection asks the provider to delete every row it lets this app delete.
            contentResolver.delete(uri, null, null);
        } catch (RuntimeException e) {
            // SecurityException is a RuntimeException, so a missing permission on one store does
            // not stop the others.
            Log.e(TAG, "Can't wipe " + uri, e);
        }
    }
}
