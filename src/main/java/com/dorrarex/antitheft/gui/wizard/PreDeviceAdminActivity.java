/*
 * Walks the user through granting device administrator rights to the DeviceAdmin receiver, then
 * moves to the next wizard screen. Each onResume re-checks the admin state, so coming back from
 * system screens either updates the summary or skips straight to FinishWizardActivity. Continue
 * either opens the system add-admin screen, whose answer returns through onActivityResult, or
 * moves on at once; both paths meet in goToNextStep. The navigator's receiver is registered in
 * onResume and unregistered in onPause, so it listens only while this screen is in front.
 */
package com.dorrarex.antitheft.gui.wizard;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsHelper.Category;
import com.google.android.apps.analytics.GoogleAnalyticsHelper.InstallationAction;
import com.dorrarex.antitheft.R;
import com.evvania.kmsshared.WizardStep;
import com.evvania.selfprotection.DeviceAdmin;

import unnamed.DeviceAdminHelper;
import unnamed.WizardNavigator;
import unnamed.ComponentRegistry;

public class PreDeviceAdminActivity extends TrackedActivity implements View.OnClickListener
{
	/**
	 * Tags the add-admin request so onActivityResult can tell its answer from other results.
	 */
	private static final int DEVICE_ADMIN_REQUEST_CODE = 100;

	private TextView summaryView;
	private ComponentName adminComponent;
	private DevicePolicyManager policyManager;
	private WizardNavigator wizardHelper;

	@Override
	protected void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Clear warning notification
		NotificationManager notificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
		// Id 2 is the ongoing account-deleted notification that AccountDeletionReceiver posts.
		notificationManager.cancel( 2 );

		setContentView( R.layout.activity_pre_device_admin );
		wizardHelper = new WizardNavigator( this );

		findViewById( R.id.Continue ).setOnClickListener( this );
		summaryView = (TextView) findViewById( R.id.pre_device_admin_summary );

		policyManager = (DevicePolicyManager) getSystemService( this.DEVICE_POLICY_SERVICE );
		adminComponent = new ComponentName( getApplicationContext(), DeviceAdmin.class );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		wizardHelper.registerReceiver();

		// Three outcomes: no admin yet, admin granted while another app is also an active admin,
		// or fully done; only the last leaves this screen.
		if ( policyManager.isAdminActive( adminComponent ) == false )
		{
			summaryView.setText( R.string.AT_needs_device_admin );
		}
		else if ( DeviceAdminHelper.hasOtherActiveAdmin( this ) == true )
		{
			summaryView.setText( R.string.disable_incompat_apps );
		}
		else
		{
			// Already complete succeed
			startActivity( new Intent( this, FinishWizardActivity.class ) );
			// Finishing removes this screen from the back stack, so back from the finish screen
			// does not return here.
			finish();
		}
	}

	@Override
	protected void onPause()
	{
		wizardHelper.unregisterReceiver();
		super.onPause();
	}

	@Override
	public boolean onKeyDown( final int keyCode, final KeyEvent event )
	{
		// Every key press goes through the navigator, and its return value decides whether the
		// event counts as handled.
		return wizardHelper.onBackPressed( keyCode );
	}

	@Override
	public void onClick( final View btn )
	{
		switch ( btn.getId() )
		{
			case R.id.Continue:
				// Activate admin
				if ( policyManager.isAdminActive( adminComponent ) == false )
				{
					final Intent enable = new Intent( DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN );
					enable.putExtra( DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent );

					startActivityForResult( enable, DEVICE_ADMIN_REQUEST_CODE );
					Toast.makeText( this, R.string.press_activate_to_continue, Toast.LENGTH_LONG ).show();
				}
				else
				{
					this.analytics.sendEvent( Category.Installation,
							InstallationAction.AdminEnabledInSettings, null, null );
					goToNextStep();
				}
				break;
		}
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		if ( requestCode == DEVICE_ADMIN_REQUEST_CODE )
		{
			WizardStep newstep = ComponentRegistry.getDeviceSettings().getWizardStep();
			// If the stored wizard step has meanwhile become SIGN_IN, that step wins over the
			// admin result.
			if ( newstep == WizardStep.SIGN_IN )
			{
				wizardHelper.navigateTo( newstep );
			}
			else
			{
				switch ( resultCode )
				{
					case Activity.RESULT_OK:
						this.analytics.sendEvent( Category.Installation,
								InstallationAction.AdminEnabledInApp, null, null );
						goToNextStep();
						break;
					case Activity.RESULT_CANCELED:
						this.analytics.sendEvent( Category.Installation,
								InstallationAction.AdminNotEnabled, null, null );
						// A cancelled request only logs the event; the user stays here and can
						// press Continue again.
						break;
				}
			}
		}
	}

	private void goToNextStep()
	{
		// Other active admins are sent to DisableAdminsActivity first; otherwise the wizard ends.
		if ( DeviceAdminHelper.hasOtherActiveAdmin( this ) )
		{
			startActivity( new Intent( PreDeviceAdminActivity.this, DisableAdminsActivity.class ) );
		}
		else
		{
			startActivity( new Intent( PreDeviceAdminActivity.this, FinishWizardActivity.class ) );
		}
		finish();
	}
}
