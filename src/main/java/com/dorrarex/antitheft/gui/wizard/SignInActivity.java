package com.dorrarex.antitheft.gui.wizard;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorrarex.antitheft.R;

import unnamed.ProgressHost;
import unnamed.SignInFragment;
import unnamed.WizardNavigator;

/**
 * Hosts the sign-in fragment and keeps a non-cancelable progress dialog whose message survives
 * recreation.
 */
public class SignInActivity extends TrackedActivity implements ProgressHost
{
	private ProgressDialog progressDialog;

	private WizardNavigator wizardHelper;

	/**
	 * Static accessor so that code holding only the activity can reach its navigator.
	 */
	public static WizardNavigator getWizardHelper( final SignInActivity activity )
	{
		return activity.wizardHelper;
	}

	@Override
	protected void onCreate( final Bundle savedInstanceState )
	{
		// Made first: a fragment restored by super.onCreate shows its loading text in it.
		progressDialog = new ProgressDialog( this );
		progressDialog.setCancelable( false );
		super.onCreate( savedInstanceState );
		setContentView( R.layout.fragment_container );

		// restore and instantiate fragment
		final FragmentManager fm = getFragmentManager();

		final SignInFragment signInFragment = (SignInFragment) fm.findFragmentByTag( "SIGN_IN_FRAGMENT" );

		// After recreation the fragment manager restores the tagged fragment itself; adding
		// another here would stack two copies.
		if ( signInFragment == null )
		{
			final FragmentTransaction ft = fm.beginTransaction();
			final SignInFragment fragment = new SignInFragment();
			ft.add( R.id.container, fragment, "SIGN_IN_FRAGMENT" ).commit();
		}

		wizardHelper = new WizardNavigator( this );
		wizardHelper.trackInstall();
		
		// Restore the progress dialog after recreation
		if ( savedInstanceState != null )
		{
			dialogMessage = savedInstanceState.getString( "DIALOG_MESSAGE" );
			if ( dialogMessage != null )
			{
				progressDialog.setMessage( dialogMessage );
				progressDialog.show();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// The dialog ends with this activity; a recreated one shows its own from the saved message.
		progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown( final int keyCode, final KeyEvent event )
	{
		return wizardHelper.onBackPressed( keyCode );
	}

	@Override
	protected void onSaveInstanceState( final Bundle outState )
	{
		super.onSaveInstanceState( outState );

		// Only a non-null message is saved, so a missing key on restore means no dialog.
		if ( dialogMessage != null )
		{
			outState.putString( "DIALOG_MESSAGE", dialogMessage );
		}
	}

	private String dialogMessage;

	/**
	 * A null message hides the dialog; any other message shows it with that text.
	 */
	@Override
	public final void showProgress( final String message )
	{
		dialogMessage = message;
		if ( dialogMessage == null )
		{
			// Remove dialog if there is any
			progressDialog.cancel();
		}
		else
		{
			progressDialog.setMessage( dialogMessage );
			progressDialog.show();
		}
	}

	@Override
	public final void hideProgress()
	{
		// Remove dialog if there is any
		dialogMessage = null;
		progressDialog.cancel();
	}
}
