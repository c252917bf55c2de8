/*
 * Draws rows centred on the view's midline, each itemHeight tall and shifted by scrollingOffset,
 * with the current item in bold inside a shaded band. Drags feed doScroll, which moves the offset
 * and steps currentItem each time it passes a full row. A release either starts a Scroller fling,
 * stepped by a main-looper Handler, or snaps through finishScrolling. Changing listeners hear
 * every step; scrolling listeners hear a start when dragging begins and a finish once the wheel
 * settles.
 */
package com.brasanix.base.android.ui.activity.widget.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Vertical picker wheel: shows the current item highlighted in the middle with faded
 * neighbours above and below, and lets the user drag or fling it to another item.
 */
public class WheelView extends View {
	/** Number of rows shown when the height is wrap_content. */
	private static final int VISIBLE_ITEMS = 5;
	/** Duration of the settling animation after a fling, in milliseconds. */
	private static final int SCROLL_DURATION = 600;
	/** Delay between two animation steps, in milliseconds. */
	private static final int FRAME_DELAY = 15;

	private WheelAdapter adapter;
	/**
	 * Only setCurrentItem and setAdapter change it, so it stays within 0..count-1 for the current
	 * adapter.
	 */
	private int currentItem = 0;
	private boolean cyclic = false;

	private Paint itemPaint;
	private Paint centerPaint;
	private Paint framePaint;
	private Paint linePaint;
	private int itemHeight;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/** Pixel offset of the items from their rest position while scrolling. */
	private int scrollingOffset = 0;
	/**
	 * Set at the first move of a drag and cleared in finishScrolling; a touch during a fling
	 * leaves it set, so no second start is announced.
	 */
	private boolean isScrollingPerformed = false;
	private float lastTouchY;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private int lastScrollerY;
	private Handler animationHandler = new Handler(Looper.getMainLooper());

	/**
	 * Each frame applies the scroller's progress since the last frame and reposts itself every
	 * FRAME_DELAY ms. When the scroll ends, it snaps through finishScrolling.
	 */
	private Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			boolean running = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
			if (running && !scroller.isFinished()) {
				animationHandler.postDelayed(this, FRAME_DELAY);
			} else {
				finishScrolling();
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				context.getResources().getDisplayMetrics());
		itemPaint = newTextPaint(textSize, 0xFF999999);
		centerPaint = newTextPaint(textSize, 0xFF000000);
		centerPaint.setTypeface(Typeface.DEFAULT_BOLD);
		framePaint = new Paint();
		framePaint.setColor(0x22000000);
		linePaint = new Paint();
		linePaint.setColor(0xFF888888);
		linePaint.setStrokeWidth(lineWidth);
		// Rows are twice the text size: 18sp at scaled density 2 gives 36px text and 72px rows.
		itemHeight = (int) (textSize * 2);
		scroller = new Scroller(context);
	}

	private Paint newTextPaint(float textSize, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(color);
		return paint;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * In cyclic mode the index wraps: with 10 items, 12 becomes 2 and -1 becomes 9. Otherwise an
	 * out-of-range index is ignored, as is any call while the wheel is empty. Listeners fire only
	 * on a real change.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = index % count;
			if (index < 0) {
				index += count;
			}
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width fits the longest item as that many bold "W" widths plus one row of margin. Length
		// 4, a 20px "W" and 72px rows give 152px before padding. Height is five rows.
		int maxLength = adapter == null ? 0 : Math.max(adapter.getMaximumLength(), 0);
		int width = (int) (maxLength * centerPaint.measureText("W")) + itemHeight
				+ getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int centerY = getHeight() / 2;
		int top = centerY - itemHeight / 2;
		int bottom = top + itemHeight;
		canvas.drawRect(0, top, width, bottom, framePaint);
		canvas.drawLine(0, top, width, top, linePaint);
		canvas.drawLine(0, bottom, width, bottom, linePaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Paints one extra row beyond the visible ones on each side (i from -3 to 3), so a row
		// sliding in during a scroll is already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// The double modulo keeps the index non-negative: currentItem 0, i -2 and 10 items
				// give 8.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			Paint paint = i == 0 ? centerPaint : itemPaint;
			float rowCenter = centerY + i * itemHeight + scrollingOffset;
			// ascent is negative, so this puts the text's vertical centre on rowCenter.
			float baseline = rowCenter - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(text, width / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// Touching the wheel stops a running fling; the scrolling state carries on.
			animationHandler.removeCallbacks(animationStep);
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			// Only whole pixels are consumed, so the fractional movement carries into the next
			// event instead of being lost.
			int delta = (int) (event.getY() - lastTouchY);
			lastTouchY += delta;
			doScroll(delta);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (isScrollingPerformed) {
				int minFling = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
				// A cancel or a slow release snaps to the nearest item; a tap without movement
				// does neither.
				if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFling) {
					startFling(velocity);
				} else {
					finishScrolling();
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Moves the items by delta pixels, stepping the current item each time the offset passes
	 * one item height (moving up selects the next item).
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		scrollingOffset += delta;
		// With 72px rows, an offset of -150 steps two items forward and leaves -6. At the last
		// non-cyclic item the loop stops, and the clamp below zeroes the remaining pull.
		while (scrollingOffset <= -itemHeight && (cyclic || currentItem < count - 1)) {
			scrollingOffset += itemHeight;
			setCurrentItem(currentItem + 1);
		}
		while (scrollingOffset >= itemHeight && (cyclic || currentItem > 0)) {
			scrollingOffset -= itemHeight;
			setCurrentItem(currentItem - 1);
		}
		if (!cyclic && ((scrollingOffset < 0 && currentItem >= count - 1)
				|| (scrollingOffset > 0 && currentItem <= 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/**
	 * Lets the wheel run on after a fling and settle on an item, using the scroller.
	 */
	private void startFling(float velocity) {
		// Offset 10, velocity 600 px/s and 72px rows give a distance of 160px and 2 steps, so the
		// scroll runs 134px and lands exactly on a row.
		int distance = scrollingOffset + (int) (velocity / 4);
		int steps = Math.round((float) distance / itemHeight);
		if (!cyclic) {
			// Positive steps move towards the first item.
			steps = Math.min(steps, currentItem);
			// With 10 items and currentItem 8, steps stay between -1 and 8, so the fling stops at
			// the last or the first item.
			steps = Math.max(steps, currentItem - (getItemsCount() - 1));
		}
		lastScrollerY = 0;
		// lastScrollerY is zeroed because the scroller starts at 0 and each frame scrolls by the
		// difference. Removing pending steps keeps a single animation loop running.
		scroller.startScroll(0, 0, 0, steps * itemHeight - scrollingOffset, SCROLL_DURATION);
		animationHandler.removeCallbacks(animationStep);
		animationHandler.postDelayed(animationStep, FRAME_DELAY);
	}

	/**
	 * Snaps the wheel to the nearest item and tells the scrolling listeners it has stopped.
	 */
	private void finishScrolling() {
		// More than half a row down selects the previous item, and more than half up the next. The
		// offset is then dropped, so the view jumps to rest instead of animating.
		if (scrollingOffset > itemHeight / 2) {
			setCurrentItem(currentItem - 1);
		} else if (scrollingOffset < -itemHeight / 2) {
			setCurrentItem(currentItem + 1);
		}
		scrollingOffset = 0;
		invalidate();
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
