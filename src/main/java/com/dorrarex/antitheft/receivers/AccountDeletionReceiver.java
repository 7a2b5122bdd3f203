/*
 * Posts a persistent account-deleted notification whose tap restarts the app at SignInActivity in
 * a fresh task. It uses id 2, which PreDeviceAdminActivity cancels when it is created.
 */
package com.dorrarex.antitheft.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.wizard.SignInActivity;

public class AccountDeletionReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive( Context context, Intent intent )
	{

		Intent signInIntent = new Intent( context.getApplicationContext(), SignInActivity.class );
		// CLEAR_TASK empties the task before SignInActivity starts, so it becomes the only screen;
		// it takes effect only together with NEW_TASK.
		signInIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
		final PendingIntent mainAppIntent = PendingIntent.getActivity( context.getApplicationContext(), 0, signInIntent,
				PendingIntent.FLAG_CANCEL_CURRENT );

		Notification notification = new Notification.Builder( context ).setAutoCancel( false ).setTicker(
				context.getString( R.string.account_deleted ) ).setContentTitle(
				context.getString( R.string.account_deleted ) ).setContentIntent( mainAppIntent ).setSmallIcon(
				R.drawable.ic_stat_notify_account ).getNotification();

		// Assigning replaces every flag the builder set with ONGOING_EVENT, so the user cannot
		// swipe the notification away.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService( Context.NOTIFICATION_SERVICE );
		notificationManager.notify( 2, notification );
	}
}
