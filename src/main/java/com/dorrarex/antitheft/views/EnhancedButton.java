package com.dorrarex.antitheft.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.FontLoader;
import com.dorrarex.antitheft.R;

/**
 * Button that applies the typeface FontLoader.loadTypeface returns for its XML attributes and the
 * EnhancedButton styleable; built from code without attributes, it keeps the default typeface.
 */
public class EnhancedButton extends Button
{

	public EnhancedButton( Context context )
	{
		super( context );
	}


	public EnhancedButton( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		this.setTypeface( FontLoader.loadTypeface( context, attrs, R.styleable.EnhancedButton, 0 ) );
	}

}
