package com.dorrarex.antitheft.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.FontLoader;
import com.dorrarex.antitheft.R;

/**
 * TextView that applies the typeface FontLoader.loadTypeface returns for its XML attributes and
 * the EnhancedTextView styleable; built from code without attributes, it keeps the default
 * typeface.
 */
public class EnhancedTextView extends TextView
{

	public EnhancedTextView( Context context )
	{
		super( context );
	}


	public EnhancedTextView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		this.setTypeface( FontLoader.loadTypeface( context, attrs, R.styleable.EnhancedTextView, 0 ) );
	}
}
