/*
 * Starts C2DM push registration and keeps the registration ID and time in the main settings under
 * keys 18 and 19, saving after each write.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class C2dmRegistrar {

  /**
   * Starts registration process.
   */
  public static void startRegistration(Context context, String googleAppId) {
    Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
    registrationIntent.setPackage("com.google.android.gsf");
    // The broadcast PendingIntent identifies this app to the registration service, and the sender
    // extra carries the given app ID.
    registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
    registrationIntent.putExtra("sender", googleAppId);
    context.startService(registrationIntent);
    Log.d("C2DM", "Run intent to register application");
  }

  public static String getRegistrationId() {
    // The cast expects slot 18 to hold a String.
    return (String) ComponentRegistry.getMainSettings().getValue(18);
  }

  public static void setRegistrationId(String regId) {
    AntiThiefSettings prefs = ComponentRegistry.getMainSettings();
    prefs.setValue(18, regId);
    prefs.save();
  }

  public static long getRegistrationTime() {
    // If slot 19 holds null, unboxing to long throws NullPointerException.
    return (Long) ComponentRegistry.getMainSettings().getValue(19);
  }

  public static void setRegistrationTime(long time) {
    AntiThiefSettings prefs = ComponentRegistry.getMainSettings();
    prefs.setValue(19, time);
    prefs.save();
  }

  public static void clearRegistrationId() {
    // Clearing stores an empty string rather than removing the entry, and then saves.
    setRegistrationId("");
  }

}
