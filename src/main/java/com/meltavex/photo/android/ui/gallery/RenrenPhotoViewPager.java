/*
 * Photo pager that decides, for each horizontal move, whether the current PhotoPageView or the
 * pager should handle it. setAdapter remembers a PageViewAdapter so getCurrentView can find the
 * page being shown. dispatchTouchEvent tracks the last x position across a gesture. Depending on
 * the page's remaining scroll range, it either shifts the event by that range before the pager
 * sees it or sends the event only to the page. Each touch override prints or ignores certain
 * runtime exceptions from the base pager and returns false instead of crashing.
 */
package com.meltavex.photo.android.ui.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RenrenPhotoViewPager extends BasePhotoViewPager
{
	private float lastX;

	/**
	 * Stays null when the adapter set is not a PageViewAdapter. getCurrentView then returns null
	 * and events pass to the pager unchanged.
	 */
	private PageViewAdapter pagerAdapter;

	public RenrenPhotoViewPager(Context context)
	{
		super(context);
	}

	public RenrenPhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter)
	{
		if (adapter instanceof PageViewAdapter)
		{
			pagerAdapter = (PageViewAdapter) adapter;
		}
		super.setAdapter(adapter);
	}

	private PhotoPageView getCurrentView()
	{
		if (pagerAdapter != null)
		{
			View v = pagerAdapter.getCurrentPageView();
			if (v instanceof PhotoPageView)
			{
				PhotoPageView ppv = (PhotoPageView) v;
				return ppv;
			}
			return null;
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{

		boolean value = false;
		try
		{
			// When the base class throws one of these exceptions, the result stays false, so the
			// pager does not take the gesture.
			value = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex)
		{
			ex.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException ex)
		{
			ex.printStackTrace();
		}
		return value;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean value = false;
		try
		{
			value = super.onTouchEvent(ev);
		} catch (IllegalStateException ex)
		{
			// ignore this exception
		} catch (ArrayIndexOutOfBoundsException ex)
		{
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * Set when the page reports no left range and the move is leftward or still. While it is set
	 * and moves keep that direction, events go only to the page view.
	 */
	private boolean leftNested = false;

	/**
	 * Mirror of leftNested for rightward moves with no right range left.
	 */
	private boolean rightNested = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{

		boolean ret = false;

		try
		{
			PhotoPageView view;
			float curX;
			switch (ev.getAction())
			{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			// UP and CANCEL are handled like MOVE, so the gesture's final event is routed by the
			// same rules.
			case MotionEvent.ACTION_MOVE:
				curX = ev.getX();
				// Positive for a rightward move since the previous event. For example, moving from
				// x 100 to 92 gives -8.
				float diff = curX - lastX;
				view = getCurrentView();
				if (view != null)
				{
					float ldegree = view.getLeftScrollRange(diff);
					float rdegree = view.getRightScrollRange(diff);
					if (ldegree == 0 && diff <= 0)
					{
						leftNested = true;
					} else if (rdegree == 0 && diff > 0)
					{
						rightNested = true;
					} else if (ldegree > 0)
					{
						// Shifts the event by the page's remaining range, for example ldegree 12
						// moves x by +12, before the pager sees it.
						ev.offsetLocation(ldegree, 0);
					} else if (rdegree > 0)
					{
						ev.offsetLocation(-rdegree, 0);
					}
					// Updated before routing, so the next diff is measured from this event even
					// when it goes only to the page.
					lastX = curX;
					// while nested, the page view gets the event instead of the pager
					if (diff > 0)
					{
						if (rightNested)
						{
							view.dispatchTouchEvent(ev);
							// Returns false without calling super, so the pager never sees this
							// event.
							return ret;
						}
						// Reaching here means the move is not being kept for the page, so both
						// flags are cleared for the next event.
						rightNested = false;
						leftNested = false;
					} else if (diff <= 0)
					{
						if (leftNested)
						{
							view.dispatchTouchEvent(ev);
							return ret;
						}
						leftNested = false;
						rightNested = false;
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// A new gesture starts from its own x and with both flags cleared, so no routing
				// carries over from the previous gesture.
				lastX = ev.getX();
				leftNested = false;
				rightNested = false;
				break;
			}
			ret = super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException ex)
		{
			ex.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
}
