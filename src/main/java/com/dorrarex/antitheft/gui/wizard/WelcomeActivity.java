/*
 * First wizard screen: it either stops unsupported CPU architectures with a closing dialog or
 * resumes the wizard at its stored step. Only while the stored step is still WELCOME is the
 * Continue button wired up; any other step is navigated to at once, so a partly finished setup
 * skips this screen.
 */
package com.dorrarex.antitheft.gui.wizard;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dorrarex.antitheft.R;
import com.evvania.kmsshared.WizardStep;

import unnamed.WelcomeExitListener;
import unnamed.WelcomeConnectListener;
import unnamed.AlertDialogBuilder;
import unnamed.WizardNavigator;
import unnamed.ArchitectureChecker;
import unnamed.ComponentRegistry;

public class WelcomeActivity extends Activity
{
	private WizardNavigator wizardHelper;

	@Override
	protected void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_welcome );

		wizardHelper = new WizardNavigator( this );
		wizardHelper.trackInstall();

		final WizardNavigator wizardNavigator = new WizardNavigator( this );

		if ( ArchitectureChecker.isLegacyArch() )
		{
			// The format string receives Build.CPU_ABI so the message names the ABI the device
			// reports.
			String message = String.format( getString( R.string.str_architecture_check_unsupported ), Build.CPU_ABI );

			new AlertDialogBuilder( this )
				.setMessage( message )
				.setPositiveButton( R.string.close_app, new WelcomeExitListener( this ) )
				.show();
		}
		else
		{
			final WizardStep wizardStep = ComponentRegistry.getDeviceSettings().getWizardStep();

			if ( wizardStep == WizardStep.WELCOME )
			{
				final View continueButton = findViewById( R.id.Continue );
				continueButton.setOnClickListener( new WelcomeConnectListener( this, wizardNavigator ) );
			}
			else
			{
				wizardNavigator.navigateTo( wizardStep );
			}
		}
	}

	@Override
	public boolean onKeyDown( final int keyCode, final KeyEvent event )
	{
		// Any key press is routed to the navigator, whose result decides whether it counts as
		// handled.
		return wizardHelper.onBackPressed( keyCode );
	}
}
