/*
 * Posts a reminder that the account is not yet validated; tapping it opens DeviceProtectedActivity
 * and dismisses the notification.
 */
package com.dorrarex.antitheft.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.main.DeviceProtectedActivity;
import com.evvania.kmsshared.KMSApplication;

public class AccountActivationReminder extends BroadcastReceiver
{
	@Override
	public void onReceive( Context context, Intent intent )
	{
		Intent accountIntent = new Intent( KMSApplication.appContext, DeviceProtectedActivity.class );
		// NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP drops any
		// activities above an existing DeviceProtectedActivity.
		accountIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		// FLAG_CANCEL_CURRENT discards any earlier matching pending intent, so only the newly
		// built one stays live.
		final PendingIntent mainAppIntent = PendingIntent.getActivity( KMSApplication.appContext, 0, accountIntent, PendingIntent.FLAG_CANCEL_CURRENT );

		Notification notification = new Notification.Builder( context ).setContentIntent( mainAppIntent ).setAutoCancel( true ).setTicker( context.getString( R.string.kis_dialogs_account_not_validated_title ) ).setContentTitle( context.getString( R.string.kis_dialogs_account_not_validated_title ) ).setContentText( context.getString( R.string.kis_dialogs_account_not_validated_body ) ).setSmallIcon( R.drawable.ic_stat_notify_account ).getNotification();

		NotificationManager notificationManager = (NotificationManager)context.getSystemService( context.NOTIFICATION_SERVICE );
		// The fixed id 1 means a repeated broadcast replaces the earlier reminder instead of
		// stacking another.
		notificationManager.notify( 1, notification );
	}
}
