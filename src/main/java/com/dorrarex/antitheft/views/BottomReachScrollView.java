package com.dorrarex.antitheft.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import unnamed.BottomReachListener;

/**
 * A ScrollView that, on every scroll change, tells its listener whether content remains below the
 * visible area.
 */
public class BottomReachScrollView extends ScrollView
{
	private BottomReachListener bottomListener;


	public BottomReachScrollView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );

	}


	public BottomReachScrollView( Context context, AttributeSet attrs )
	{
		super( context, attrs );

	}


	public void setBottomListener( BottomReachListener bottomListener )
	{
		this.bottomListener = bottomListener;
	}


	@Override
	protected void onScrollChanged( int l, int t, int oldl, int oldt )
	{
		final View view = getChildAt( getChildCount() - 1 );
		final int childBottom = view.getBottom();

		// Gap between the viewport's bottom edge and the last child's bottom; e.g. child top 0,
		// bottom 1000, height 400, scrollY 600 gives 0, so the listener gets false.
		final int bottomDif = childBottom - ( getHeight() + getScrollY() + view.getTop() );

		boolean canScroll = bottomDif != 0;
		bottomListener.onBottomReached( canScroll );

		super.onScrollChanged( l, t, oldl, oldt );
	}

}
