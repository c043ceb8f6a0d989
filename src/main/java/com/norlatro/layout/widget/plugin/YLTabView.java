/*
 * A vertical, centred, clickable tab cell that lazily builds an icon ImageView and a one-line
 * ellipsized TextView, fills them from the stored icon and title, and paints an optional
 * rounded-rect badge on top of its children. The gap, colour and text-size setters only store
 * values, which take effect on the next update(); setIcon and setText are what trigger that
 * update. Text size is applied only when the TextView is first created, so setTabTextSize must run
 * before the first setIcon or setText. Badge geometry is read at draw time.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ProxyContextImpl;
import com.raldanor.resloader.ReflectResource;

class YLTabView extends LinearLayout {

	/**
	 * Anti-aliased paint for the badge; its colour comes only from setBadgeColor, so it stays the
	 * Paint default (opaque black) until that is called.
	 */
	private Paint badgePaint;
	/**
	 * Reused on every badge draw so that dispatchDraw allocates nothing.
	 */
	private RectF rectF;

	protected Drawable icon;
	private CharSequence title;

	/**
	 * Zero here means "not set": update() checks selectedTextColor first, then defaultTextColor,
	 * so a colour value of 0 cannot be chosen as a real colour.
	 */
	private int selectedTextColor;
	private int defaultTextColor;
	private int badgeColor;
	/**
	 * Stored and returned only; nothing in this class reads it.
	 */
	private int index;

	private float gapTextIcon;
	private float tabTextSize;
	private float badgeSize;
	private float badgeRadius;
	private float badgeTranslationY;
	private float badgeTranslationX;


	protected ImageView iconView;
	protected TextView textView;

	private boolean showBadge;

	public YLTabView(Context context) {
		this(context, null);
	}

	public YLTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YLTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		// The one- and two-argument constructors chain here with null attrs and style 0.
		super((context instanceof ProxyContextImpl) ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		setClickable(true);
		badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rectF = new RectF();
	}

	@Override
	public boolean performClick() {
		final boolean handled = super.performClick();

		if (!handled) {
			// View only makes a sound effect if the onClickListener was
			// called, so we'll need to make one here instead.
			playSoundEffect(SoundEffectConstants.CLICK);
		}

		return handled;
	}

	@Override
	public void setSelected(final boolean selected) {
		// Selection is pushed down to both children so that the text colour state list from
		// createColorStateList can switch colours.
		super.setSelected(selected);

		if (textView != null) {
			textView.setSelected(selected);
		}
		if (iconView != null) {
			iconView.setSelected(selected);
		}
	}

	/**
	 * Creates the icon view at child index 0 and the text view after it only on the first call,
	 * then reapplies colours and content on every call. Repeated calls reuse the same two
	 * children.
	 */
	void update() {
		ImageView iconView = this.iconView;
		if (iconView == null) {
			iconView = new ImageView(getContext());
			iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			final LinearLayout.LayoutParams iconLp = generateDefaultLayoutParams();
			iconLp.width = LayoutParams.WRAP_CONTENT;
			iconLp.height = LayoutParams.WRAP_CONTENT;

			addView(iconView, 0, iconLp);

			this.iconView = iconView;
		}

		TextView textView = this.textView;
		if (textView == null) {
			textView = new TextView(getContext());
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER);
			textView.setMaxLines(1);
			// Zero keeps the TextView's default size; the value is in pixels and is not reapplied
			// if it changes later.
			if(tabTextSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            }

			final LinearLayout.LayoutParams textLp = generateDefaultLayoutParams();
			textLp.width = LayoutParams.WRAP_CONTENT;
			textLp.height = LayoutParams.WRAP_CONTENT;

			addView(textView, textLp);

			this.textView = textView;
		}
		// With a selected colour set, the text uses a state list whose unselected colour is
		// defaultTextColor, even if that is 0. Without one, a non-zero default colour is set
		// directly; if both are 0, the current colour is kept.
		if(selectedTextColor != 0) {
			textView.setTextColor(createColorStateList());
		} else if(defaultTextColor != 0) {
 			textView.setTextColor(defaultTextColor);
		}

		updateTextAndIcon(textView, iconView);
	}

	/**
	 * Each child is shown only when it has content and is hidden otherwise. When either child has
	 * content, the tab itself is made VISIBLE, but this method never hides the tab.
	 */
	private void updateTextAndIcon(final TextView textView, final ImageView iconView) {
		final Drawable icon = this.icon;
		final CharSequence text = this.title;

		if (iconView != null) {
			if (icon != null) {
				iconView.setImageDrawable(icon);
				iconView.setVisibility(VISIBLE);
				setVisibility(VISIBLE);
			} else {
				iconView.setVisibility(GONE);
				iconView.setImageDrawable(null);
			}
		}

		final boolean hasText = !TextUtils.isEmpty(text);
		if (textView != null) {
			if (hasText) {
				textView.setText(text);
				textView.setVisibility(VISIBLE);
				setVisibility(VISIBLE);
			} else {
				textView.setVisibility(GONE);
				textView.setText(null);
			}
		}

		if (iconView != null) {
			// The cast holds because update() adds the icon with LinearLayout params, which extend
			// MarginLayoutParams.
			final MarginLayoutParams lp = ((MarginLayoutParams) iconView.getLayoutParams());
			int bottomMargin = 0;
			// For example, a gapTextIcon of 7.5 gives a bottom margin of round(7.5) = 8 px; with
			// no text or no icon, the margin returns to 0.
			if (hasText && iconView.getVisibility() == VISIBLE) {
				// If we're showing the text, we need to push the icon up a bit
				bottomMargin = Math.round(gapTextIcon);
            }
			// Layout is requested only when the margin really changes, so repeated updates with
			// the same content cost no extra layout pass.
			if (bottomMargin != lp.bottomMargin) {
				lp.bottomMargin = bottomMargin;
				iconView.requestLayout();
			}
		}
	}

	public void setIcon(int resId) {
		// Resolved through this view's own resources, which come from the context given to super.
		setIcon(getResources().getDrawable(resId));
	}
	
	public void setIcon(final Drawable icon) {
		this.icon = icon;
		update();
	}
	
	public void setText(final int resId) {
		setText(getResources().getText(resId));
	}

	public void setText(final CharSequence text) {
		this.title = text;
		update();
	}

	/**
	 * Order matters, because a ColorStateList uses the first entry that matches. EMPTY_STATE_SET
	 * matches every state, so placing it before SELECTED_STATE_SET would hide the selected colour.
	 */
	private ColorStateList createColorStateList() {
		final int[][] states = new int[2][];
		final int[] colors = new int[2];
		int i = 0;

		states[i] = SELECTED_STATE_SET;
		colors[i] = selectedTextColor;
		i++;

		states[i] = EMPTY_STATE_SET;
		colors[i] = defaultTextColor;
		i++;

		return new ColorStateList(states, colors);
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}


	public void setGapTextIcon(float gapTextIcon) {
		this.gapTextIcon = gapTextIcon;
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
	}

	public void setDefaultTextColor(int defaultTextColor) {
		this.defaultTextColor = defaultTextColor;
	}

	public void setTabTextSize(float tabTextSize) {
		this.tabTextSize = tabTextSize;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the badge appears on top of the icon and text.
		super.dispatchDraw(canvas);
		if(showBadge) {
			// Example: width 100, icon width 40, badgeSize 10, translationX 2, translationY 4
			// gives cx 50, dx 20 and a rect from 67 to 77 across and 4 to 14 down. Without X
			// translation the badge is centred on the icon's right edge when the icon is centred.
			float cx = getMeasuredWidth() * 0.5f;
			float dx = 0;
			if(iconView != null) {
				dx = iconView.getWidth() * 0.5f;
			}
			rectF.set(cx - badgeSize * 0.5f + badgeTranslationX + dx, badgeTranslationY, cx + badgeSize * 0.5f + badgeTranslationX + dx, badgeSize + badgeTranslationY);
			canvas.drawRoundRect(rectF, badgeRadius, badgeRadius, badgePaint);
		}
	}

	public void setBadgeColor(int badgeColor) {
		this.badgeColor = badgeColor;
		badgePaint.setColor(this.badgeColor);
	}

	public int getBadgeColor() {
		return badgeColor;
	}

	/**
	 * The badge setters do not invalidate, so new geometry shows only on the next redraw.
	 */
	public void setBadgeSize(float badgeSize) {
		this.badgeSize = badgeSize;
	}

	public float getBadgeSize() {
		return badgeSize;
	}

	public void setBadgeRadius(float badgeRadius) {
		this.badgeRadius = badgeRadius;
	}

	public float getBadgeRadius() {
		return badgeRadius;
	}

	public void setBadgeTranslationY(float badgeTranslationY) {
		this.badgeTranslationY = badgeTranslationY;
	}

	public float getBadgeTranslationY() {
		return badgeTranslationY;
	}

	public void setBadgeTranslationX(float badgeTranslationX) {
		this.badgeTranslationX = badgeTranslationX;
	}

	public float getBadgeTranslationX() {
		return badgeTranslationX;
	}

	public void changeBadge(boolean show) {
		// A redraw is requested only when visibility actually flips.
		if(this.showBadge != show) {
			this.showBadge = show;
			invalidate();
		}
	}

	public boolean isShowBadge() {
		return showBadge;
	}
}
