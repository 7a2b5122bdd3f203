package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.evvania.selfprotection.DeviceAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** A soft wipe erases the owner's data; a hard wipe resets the phone, and without admin rights reports the privileges error. */
@RunWith(RobolectricTestRunner.class)
public class WipeCommandTest {
    private static final String EMAIL = "wipe@example.com";

    @Test
    public void softWipeErasesDataHardWipeNeedsAdmin() throws Exception {
        Setup.complete(EMAIL, "Strong1Pass");
        Context app = AppHost.app();
        AccountManager accounts = AccountManager.get(app);
        // An owner's account and a photo, for the soft wipe to remove.
        shadowOf(accounts).addAccount(new Account("owner@example.com", "com.example.mail"));
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/holiday.jpg");
        photo.getParentFile().mkdirs();
        new FileOutputStream(photo).close();

        String soft = PortalStandIn.result(PortalStandIn.command(EMAIL, "type", "wipe", "mode", "soft"));
        assertTrue(soft, soft.contains("&state=done&") && soft.endsWith("&result=ok"));
        // Accounts may go after the report, hence the wait.
        assertTrue(AppHost.waitFor(() -> accounts.getAccounts().length == 0, 5000));
        // All of external storage is emptied, not just DCIM.
        assertEquals(0, Environment.getExternalStorageDirectory().list().length);
        List<Uri> deleted = shadowOf(app.getContentResolver()).getDeletedUris();
        // Contacts match any deleted URI whose text holds the raw-contacts URI. The other three
        // must match exactly.
        assertTrue(deleted.toString(), deleted.contains(CallLog.Calls.CONTENT_URI) && deleted.contains(Uri.parse("content://sms"))
                && deleted.contains(CalendarContract.Events.CONTENT_URI) && deleted.toString().contains(ContactsContract.RawContacts.CONTENT_URI.toString()));

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Removes the admin rights.
        dpm.removeActiveAdmin(new ComponentName(app, DeviceAdmin.class));
        String hard = PortalStandIn.result(PortalStandIn.command(EMAIL, "type", "wipe", "mode", "hard"));
        // Code 5 is the privileges error this class checks for.
        assertTrue(hard, hard.contains("&state=failed&") && hard.contains("&result=error&code=5&"));
        // The phone was not reset.
        assertEquals(0, shadowOf(dpm).getWipeCalledTimes());
        // With the rights back, a hard wipe is reported and resets the phone.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceAdmin.class));
        hard = PortalStandIn.result(PortalStandIn.command(EMAIL, "type", "wipe", "mode", "hard"));
        assertTrue(hard, hard.contains("&state=done&") && hard.endsWith("&result=ok"));
        // Exactly one reset: the failed command made none.
        assertTrue(AppHost.waitFor(() -> shadowOf(dpm).getWipeCalledTimes() == 1, 5000));
    }
}
