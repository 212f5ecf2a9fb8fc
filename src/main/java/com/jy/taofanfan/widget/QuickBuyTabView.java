/*
 * Draws a tab strip for a ViewPager inside a QuickBuyHorizontalScrollView: five time-slot labels
 * are repeated in three rounds of columns, each a fifth of AppUtil.getSW() wide, after two empty
 * leading columns. setViewPager must be called to link the pager, size the view and pick the
 * current slot from the hour of day. Pager scroll events then move a highlight block and its
 * curved tail to the matching column and scroll the parent to keep it in view. A tap selects the
 * page under the finger, and each label gets a second line chosen by its round and the current
 * slot.
 */
package com.jy.taofanfan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.libs.util.AppUtil;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;

import java.util.Date;

public class QuickBuyTabView extends View implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private Paint aboveTextPaint;
	private Paint belowTextPaint;
	private int highlightColor;

	private Paint fillPaint;
	private int itemWidth;
	private Path curvePath;

	private PagerAdapter pagerAdapter;
	private int scrollOffset;
	private int selectedIndex;

	/**
	 * Start hours of the five slots, ascending; slot i is shown with LABELS[i].
	 */
	private static final int[] HOUR_THRESHOLDS = { 0, 10, 12, 15, 20 };
	private static final String[] LABELS = { StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode("") };

	private QuickBuyHorizontalScrollView scrollContainer;

	public QuickBuyTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickBuyTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		itemWidth = AppUtil.getSW() / 5;
		highlightColor = this.getResources().getColor(R.color.colorAccent);
		curvePath = new Path();
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setStyle(Style.FILL);

		aboveTextPaint = new Paint();
		aboveTextPaint.setAntiAlias(true);
		aboveTextPaint.setDither(true);
		aboveTextPaint.setColor(Color.WHITE);

		belowTextPaint = new Paint();
		belowTextPaint.setAntiAlias(true);
		belowTextPaint.setDither(true);
		belowTextPaint.setColor(Color.WHITE);
	}

	private void drawLabelBelow(Canvas canvas, float x, float y, String label) {
		// The size is set before the label is measured, so it is measured as drawn.
		belowTextPaint.setTextSize(spToPx(10));
		FontMetrics metrics = belowTextPaint.getFontMetrics();
		// Ascent is negative, so this offset moves the baseline down by half the text height and
		// centers the glyphs on y.
		float originY = -(metrics.descent + metrics.ascent) / 2;
		float originX = belowTextPaint.measureText(label) / 2;

		float diff = dpToPx(10);
		canvas.drawText(label, x - originX, y + diff + originY, belowTextPaint);
	}

	private void drawLabelAbove(Canvas canvas, float x, float y, String label) {
		aboveTextPaint.setTextSize(spToPx(18));
		FontMetrics metrics = aboveTextPaint.getFontMetrics();
		float originY = -(metrics.descent + metrics.ascent) / 2;
		float originX = aboveTextPaint.measureText(label) / 2;

		float dif = dpToPx(8);
		canvas.drawText(label, x - originX, y - dif + originY, aboveTextPaint);
	}

	/**
	 * Uses 270 px when the parent sets no size and caps it at 270 px under AT_MOST; an exact size
	 * is kept.
	 */
	private int measureSize(int measureSpec) {
		int suggestedSize = 270;
		int specSize;
		int specMode = MeasureSpec.getMode(measureSpec);
		specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			specSize = suggestedSize;
			break;
		case MeasureSpec.AT_MOST:
			specSize = Math.min(suggestedSize, specSize);
			break;
		case MeasureSpec.EXACTLY:
			break;
		default:
			specSize = suggestedSize;
			break;
		}
		return specSize;
	}

	private int spToPx(float sp) {
		float scale = getResources().getDisplayMetrics().scaledDensity;
		return (int) (scale * sp + 0.5F);
	}

	private int dpToPx(float dp) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) ((dp * scale) + 0.5F);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The parent must be a QuickBuyHorizontalScrollView or this cast throws, and
		// onPageScrolled needs this field, so the view must be attached before the pager scrolls.
		scrollContainer = (QuickBuyHorizontalScrollView) getParent();
		scrollContainer.setSmoothScrollingEnabled(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int l = getPaddingLeft();
		int t = getPaddingTop();
		int r = getPaddingRight();
		int b = getPaddingBottom();
		int w = getWidth();
		int h = getHeight() - t - b;
		int bottom = h;
		// The bar stops 8 dp above the bottom, leaving room for the curve under the highlight.
		int barBottom = bottom - dpToPx(8);

		fillPaint.setColor(0xff484545);
		canvas.drawRect(0, 0, w - l - r, barBottom, fillPaint);

		fillPaint.setColor(highlightColor);
		canvas.drawRect(scrollOffset, 0, scrollOffset + itemWidth, barBottom,
				fillPaint);

		curvePath.reset();
		// The quadratic curve runs between the highlight's two bottom corners, with its control
		// point at the bottom edge, so it bulges down into the 8 dp gap.
		curvePath.moveTo(scrollOffset, barBottom);
		curvePath.quadTo(scrollOffset + itemWidth / 2, bottom,
				scrollOffset + itemWidth, barBottom);
		canvas.drawPath(curvePath, fillPaint);

		// Fifteen columns hold three rounds of the five labels, starting at column 2 so that they
		// line up with the width from onMeasure.
		for (int i = 0; i < 15; ++i) {
			float posY = barBottom / 2;
			float posX = (i + 2) * itemWidth + itemWidth / 2;
			drawLabelAbove(canvas, posX, posY, LABELS[i % 5]);

			String label;
			if (i < 5) {
				label = "";
			} else if (i >= 10) {
				label = "";
			} else {
				// Only the middle round compares its slot with selectedIndex, giving different
				// text for the current, earlier and later slots.
				if (i % 5 == selectedIndex)
					label = "";
				else if (i % 5 < selectedIndex)
					label = "";
				else
					label = "";
			}

			label = StringDecoder.decode(label);
			
			drawLabelBelow(canvas, (i + 2) * itemWidth + itemWidth / 2,
					posY, label);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		if (pagerAdapter == null)
			width = 0;
		else {
			// Two empty columns on each side of one column per page; with 15 pages and itemWidth
			// 216 the width is 19 × 216 = 4104 px.
			width = (pagerAdapter.getCount() + 4) * itemWidth;
		}
		int height = measureSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Returning true for the down event keeps the gesture, so the up event arrives here too.
		case MotionEvent.ACTION_DOWN: {
			break;
		}
		
		case MotionEvent.ACTION_UP: {
			performClick();
			float x = event.getX();
			// Only the fifteen label columns react; with itemWidth 200 a tap at x = 950 falls in
			// column 4 and selects page 2.
			if (x > 2 * itemWidth && x < 17 * itemWidth) {
				viewPager.setCurrentItem((int) (x / itemWidth) - 2);
				return true;
			}
			return super.onTouchEvent(event);
		}
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (visibility == VISIBLE) {
			Date date = new Date();
			// Searches from the latest threshold down, so the last slot already started wins; at
			// 13:00 it stops at 12 and picks index 2, and threshold 0 always matches.
			for (int i = HOUR_THRESHOLDS.length - 1; i >= 0; --i) {
				if (date.getHours() >= HOUR_THRESHOLDS[i]) {
					selectedIndex = i;
					invalidate();
					break;
				}
			}
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	public void setViewPager(final ViewPager pager) {
		viewPager = pager;
		pagerAdapter = pager.getAdapter();
		pager.addOnPageChangeListener(this);
		Date date = new Date();
		for (int i = HOUR_THRESHOLDS.length - 1; i >= 0; --i) {
			if (date.getHours() >= HOUR_THRESHOLDS[i]) {
				selectedIndex = i;
				break;
			}
		}
		// The selection is posted to run later on the UI thread; adding 5 picks the page in the
		// middle round.
		post(new Runnable() {
			@Override
			public void run() {
				// At 13:00, selectedIndex 2 selects page 7.
				pager.setCurrentItem(selectedIndex + 5);
			}
		});
		requestLayout();
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The offset moves from column position + 2 toward the next column as the page slides;
		// position 5 at offset 0.5 with itemWidth 216 gives 7 × 216 + 108 = 1620.
		scrollOffset = (int) ((position + 2) * itemWidth + itemWidth
				* positionOffset);
		// Scrolling two columns short of the highlight puts it in the third of the five visible
		// columns.
		scrollContainer.smoothScrollTo(scrollOffset - 2 * itemWidth, 0);
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
