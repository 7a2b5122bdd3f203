/*
 * On its broadcast, rearms the rate-us prompt: it enables the prompt after a command, schedules it
 * for later, resets the shown counter to zero and saves the settings.
 */
package com.dorrarex.antitheft.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;

public class OnUpgradeBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive( final Context context, final Intent intent )
	{
		AntiThiefSettings settings = ComponentRegistry.getMainSettings();

		settings.setShowRateUsAfterCommand( true );
		// Three days from now
		settings.setRunRateUsTime( System.currentTimeMillis() + 259200000L );
		settings.setRateUsShownTimes( 0 );
		settings.save();
	}
}
