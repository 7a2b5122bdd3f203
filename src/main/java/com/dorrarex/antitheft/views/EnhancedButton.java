package com.dorrarex.antitheft.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.FontLoader;
import unnamed.Styleable;

/**
 * Button whose typeface comes from XML attributes; the code-only constructor keeps the default
 * font.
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
		this.setTypeface( FontLoader.loadTypeface( context, attrs, Styleable.EnhancedButton, 0 ) );
	}

}
