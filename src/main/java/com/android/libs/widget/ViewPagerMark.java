/*
 * A LinearLayout that hosts its own ViewPager and paints a row of page dots over the pager's
 * bottom edge, and can advance pages on a timer. The page-change forwarder records the current
 * page and scroll offset for drawing, passes each callback on to the caller's listener, and queues
 * or cancels the timer task. dispatchDraw builds the dot row and a matching mask once into cached
 * bitmaps. On each frame it paints the highlight into a scratch bitmap and clips that to the dot
 * shapes. Dots appear only when canCycle holds. The setters for color, radius, gravity and adapter
 * drop the cached bitmaps so the next draw rebuilds them.
 */
package com.android.libs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

@SuppressWarnings("deprecation")
public class ViewPagerMark extends LinearLayout {
	private class PageChangeForwarder implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			if (pageChangeListener != null)
				pageChangeListener.onPageScrollStateChanged(state);
			// Each scroll-state change queues the next advance. onPageScrolled removes it again
			// while a page is moving, so in effect the delay counts from when the pager settles.
			if (cycle)
				postDelayed(cycleTask, cycleTime);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// A nonzero offset means a page is moving, so the pending advance is cancelled and
			// cannot jump in the middle of a drag.
			if (cycle && positionOffset != 0)
				removeCallbacks(cycleTask);
			// dispatchDraw reads these two fields to place the sliding highlight.
			currentPosition = position;
			ViewPagerMark.this.positionOffset = positionOffset;
			if (pageChangeListener != null)
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			// Resetting the offset makes the highlight snap onto the selected dot.
			positionOffset = 0;
			if (pageChangeListener != null)
				pageChangeListener.onPageSelected(position);
		}
	}

	public class ScrollableViewPager extends ViewPager {
		private boolean scrollEnabled = true;

		public ScrollableViewPager(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// While disabled, direct touches are refused, so the pager never starts a drag from
			// them.
			if (scrollEnabled)
				return super.onTouchEvent(ev);
			else
				return false;
		}

		// A drag that starts on a page's child reaches the pager through this path, not onTouchEvent.
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return scrollEnabled && super.onInterceptTouchEvent(ev);
		}

		public void setScrollble(boolean scrollEnabled) {
			this.scrollEnabled = scrollEnabled;
		}
	}

	private ScrollableViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	private Paint currentPaint, otherPaint, layerPaint;

	private Bitmap dotsBitmap, maskBitmap;

	private boolean cycle, cycleAllowed;
	private int cycleTime;
	private int indicatorGravity;

	private int currentPosition;
	private float positionOffset;

	private int dotRadius, dotSpacing;
	private int pointY;

	private int startX;

	public ViewPagerMark(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both the dots and cycling need an adapter with at least two pages and cycleAllowed set.
	 */
	private boolean canCycle() {
		return viewPager.getAdapter() != null && cycleAllowed && viewPager.getAdapter().getCount() > 1;
	}

	/**
	 * Advances one page and wraps from the last page to the first. For example, with 3 pages, item
	 * 2 goes to (2+1)%3 = 0. The page change fires onPageScrollStateChanged, which queues the next
	 * run.
	 */
	Runnable cycleTask = new Runnable() {
		@Override
		public void run() {
			if (viewPager.getAdapter() != null)
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount());
		}
	};

	/**
	 * Converts dp to pixels, truncating the fraction. For example, 3dp at density 2.0 gives 6.
	 */
	private int dp(float value) {
		return (int) (value * getContext().getResources().getDisplayMetrics().density);
	}

	/**
	 * Both bitmaps are created together, so checking one of them is enough. Setting them to null
	 * makes dispatchDraw rebuild them.
	 */
	private void recycleBitmaps() {
		if (this.dotsBitmap != null) {
			this.dotsBitmap.recycle();
			this.maskBitmap.recycle();
			this.dotsBitmap = null;
			this.maskBitmap = null;
		}
	}

	/**
	 * Defaults are a white highlight, translucent red dots, a 3dp radius, 4dp gaps, the row 5dp
	 * above the bottom, and a 5 second interval. cycle starts false.
	 */
	private void init(Context context) {

		cycleAllowed = true;

		currentPosition = 0;
		positionOffset = 0;

		indicatorGravity = 0;

		viewPager = new ScrollableViewPager(this.getContext());
		viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The forwarder takes the pager's own listener slot, so callers register through
		// setOnPageChangeListener instead.
		viewPager.setOnPageChangeListener(new PageChangeForwarder());
		this.addView(viewPager);

		dotRadius = dp(3);
		dotSpacing = dp(4);
		pointY = dp(5);

		currentPaint = new Paint();
		otherPaint = new Paint();
		currentPaint.setColor(0xFFFFFFFF);
		currentPaint.setAntiAlias(true);
		otherPaint.setColor(0x33FF0000);
		otherPaint.setAntiAlias(true);

		layerPaint = new Paint();

		cycleTime = 5 * 1000;
	}

	/**
	 * Needs an adapter and a measured width. startX is the center x of the first dot, and
	 * dispatchDraw uses it too.
	 */
	private void createBitmaps() {
		int count = viewPager.getAdapter().getCount();

		// The row is count diameters plus count-1 gaps. For example, 3 dots with radius 6 and
		// spacing 8 give 36+16 = 52.
		int totalWidth = count * dotRadius * 2 + (count - 1) * dotSpacing;
		// 1: dots near the left, 2: dots near the right, otherwise centered
		switch (indicatorGravity) {
		case 1:
			// Gravity 1 puts the row 10% of the free width from the left, and gravity 2 puts it at
			// 90%. The default centers it: with width 300 and row width 52, startX = 124+6 = 130.
			startX = (int) (dotRadius + (getWidth() - totalWidth) * 0.1d);
			break;
		case 2:
			startX = (int) (dotRadius + (getWidth() - totalWidth) * 0.9d);
			break;
		default:
			startX = (getWidth() - totalWidth) / 2 + dotRadius;
			break;
		}

		dotsBitmap = Bitmap.createBitmap(getWidth(), dotRadius * 2, Bitmap.Config.ARGB_4444);
		maskBitmap = Bitmap.createBitmap(getWidth(), dotRadius * 2, Bitmap.Config.ARGB_4444);
		// dotsBitmap holds every dot in otherPaint's color and is the backdrop behind the
		// highlight.
		Canvas canvas = new Canvas(dotsBitmap);

		for (int index = 0; index < count; index++)
			canvas.drawCircle(startX + (dotRadius * 2 + dotSpacing) * index, dotRadius, dotRadius, otherPaint);

		// maskBitmap holds the same circles in opaque black. Only its alpha matters for the SRC_IN
		// clip.
		canvas = new Canvas(maskBitmap);

		Paint p = new Paint();
		p.setColor(0xFF000000);
		p.setAntiAlias(true);

		for (int index = 0; index < count; index++)
			canvas.drawCircle(startX + (dotRadius * 2 + dotSpacing) * index, dotRadius, dotRadius, p);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (canCycle()) {
			if (dotsBitmap == null)
				createBitmaps();

			Bitmap indicatorBitmap = Bitmap.createBitmap(dotsBitmap.getWidth(), dotsBitmap.getHeight(),
					Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(indicatorBitmap);

			currentPaint.setXfermode(null);
			// At rest, one circle one pixel larger and one pixel to the left covers the current
			// dot.
			if (positionOffset == 0)
				c.drawCircle(startX + (dotRadius * 2 + dotSpacing) * currentPosition - 1, dotRadius, dotRadius + 1,
						currentPaint);
			else {
				// While scrolling, one circle slides right from the current dot and another slides
				// toward the next dot, and the mask trims both to dot shapes. With radius 6,
				// spacing 8, startX 130, position 0 and offset 0.5, the centers are 130+6-1 = 135
				// and 130+20-6-1 = 143.
				c.drawCircle(
						startX + (dotRadius * 2 + dotSpacing) * currentPosition + dotRadius * 2 * positionOffset - 1,
						dotRadius, dotRadius + 1, currentPaint);
				c.drawCircle(
						startX + (dotRadius * 2 + dotSpacing) * (currentPosition + 1)
								- (dotRadius * 2 * (1 - positionOffset)) - 1, dotRadius, dotRadius + 1, currentPaint);
			}

			Bitmap bitmap = Bitmap.createBitmap(dotsBitmap.getWidth(), dotsBitmap.getHeight(),
					Bitmap.Config.ARGB_4444);
			Canvas cc = new Canvas(bitmap);

			// The layer keeps SRC_IN compositing against the mask alone, not against whatever lies
			// underneath.
			int saveLayer = cc.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);

			cc.drawBitmap(maskBitmap, 0, 0, layerPaint);

			// SRC_IN keeps highlight pixels only where the mask is opaque, that is, inside the dot
			// circles.
			currentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			cc.drawBitmap(indicatorBitmap, 0, 0, currentPaint);

			cc.restoreToCount(saveLayer);

			// The backdrop and then the clipped highlight are drawn at the same y, pointY above
			// the bottom edge.
			canvas.drawBitmap(dotsBitmap, 0, getHeight() - pointY - dotRadius * 2, layerPaint);
			canvas.drawBitmap(bitmap, 0, getHeight() - pointY - dotRadius * 2, layerPaint);
		}
	}

	/**
	 * Requires an adapter to have been set.
	 */
	public int getCount() {
		return viewPager.getAdapter().getCount();
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first leaves a single pending advance after the view is reattached.
		if (cycle) {
			removeCallbacks(cycleTask);
			postDelayed(cycleTask, cycleTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(cycleTask);
	}

	public void setAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
		// The dots are drawn again for the new page count.
		recycleBitmaps();
	}

	public void setCurrentColor(int color) {
		currentPaint.setColor(color);
		recycleBitmaps();
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
		if (this.cycle)
			postDelayed(cycleTask, cycleTime);
		else
			removeCallbacks(cycleTask);
	}

	/**
	 * The new interval applies only to later postings. An advance that is already queued keeps its
	 * old delay.
	 */
	public void setCycleTime(int cycleTime) {
		this.cycleTime = cycleTime;
	}

	@Override
	public void setGravity(int gravity) {
		// The value is stored only as the dot-placement code read in createBitmaps. It is not
		// passed to LinearLayout, so child layout gravity is unchanged.
		this.indicatorGravity = gravity;
		recycleBitmaps();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public void setOtherColor(int color) {
		otherPaint.setColor(color);
		recycleBitmaps();
	}

	public void setPointY(int pointY) {
		// pointY is read on every draw, so no rebuild is needed; it takes effect at the next
		// redraw.
		this.pointY = pointY;
	}

	public void setRadius(int radius) {
		// The argument is in dp and is converted to pixels here.
		this.dotRadius = dp(radius);
		recycleBitmaps();
	}

	public void setScrollble(boolean enabled) {
		// This only disables touch on the inner pager; the timer still advances pages.
		viewPager.setScrollble(enabled);
	}

}
