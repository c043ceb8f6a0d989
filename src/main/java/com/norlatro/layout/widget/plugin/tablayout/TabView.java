/*
 * A single clickable tab cell that stacks a one-line, end-ellipsized label above a small indicator
 * bar inside a vertical, centred LinearLayout. The style values (text size, colours, indicator
 * size and drawable) are kept in fields. The first setText call runs update(), which builds both
 * child views from those fields; later calls reuse the same children. Once the children exist, the
 * setters push changes straight to them. Selection state reaches the label so a colour state list
 * can switch colours, while the owner toggles the indicator's visibility and the bold text
 * separately.
 */
package com.norlatro.layout.widget.plugin.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ProxyContextImpl;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.util.DensityUtils;

public class TabView extends LinearLayout {
    private int index;
    /**
     * Label text size in pixels, applied when update() builds the label; 0 leaves the TextView's
     * own default size.
     */
    private float tabTextSize;
    private Drawable tabIndicatorDrawable;
    /**
     * Indicator width and height in pixels; 0 makes update() use the 20dp by 4dp default when it
     * builds the indicator.
     */
    private int tabIndicatorWidth;
    private int tabIndicatorHeight;

    protected TextView textView;
    private View tabIndicator;
    private CharSequence title;
    /**
     * 0 means unset: a selected colour enables a state list, a lone default colour is applied as a
     * fixed colour, and with both at 0 the TextView keeps its theme colour.
     */
    private int selectedTextColor, defaultTextColor;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        // A ProxyContextImpl is unwrapped to its base context before it reaches View, so
        // getContext() returns that context for the child views and for DensityUtils.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        final boolean handled = super.performClick();
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead
            playSoundEffect(SoundEffectConstants.CLICK);
        }

        return handled;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // If we have a TextView, we update it's selected state too
        if (textView != null) {
            textView.setSelected(selected);
        }

    }

    /**
     * Update the child views inside this TabView. Called as a result
     * of {@link #setText(CharSequence)}.
     */
    void update() {
        // Children are built once, on the first update(); later calls only reapply the colours,
        // the indicator background and the text from the fields.
        if (textView == null) {
            TextView textView = new TextView(getContext());
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            if (tabTextSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            }

            LayoutParams textViewLayoutParams = generateDefaultLayoutParams();
            textViewLayoutParams.width = LayoutParams.WRAP_CONTENT;
            textViewLayoutParams.height = LayoutParams.WRAP_CONTENT;

            LayoutParams tabIndicatorLayoutParams = generateDefaultLayoutParams();
            // A 0 width or height picks the 20dp x 4dp default, which at density 2 is roughly 40 x
            // 8 px.
            tabIndicatorLayoutParams.width = tabIndicatorWidth == 0 ? DensityUtils.dip2px(getContext(), 20.0F) : tabIndicatorWidth;
            tabIndicatorLayoutParams.height = tabIndicatorHeight == 0 ? DensityUtils.dip2px(getContext(), 4.0F) : tabIndicatorHeight;
            tabIndicatorLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 4);
            View tabIndicator = new View(getContext());
            // Hidden until the owning layout shows it for the selected tab.
            tabIndicator.setVisibility(INVISIBLE);

            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            // The label is added before the indicator, so in the vertical layout the bar sits
            // under the text with a 4dp gap.
            addView(textView, textViewLayoutParams);
            addView(tabIndicator, tabIndicatorLayoutParams);
            this.textView = textView;
            this.tabIndicator = tabIndicator;
        }
        // Text colors
        if (selectedTextColor != 0) {
            // With both colours set, the selected state shows selectedTextColor and every other
            // state shows defaultTextColor; with only the default set, one fixed colour is used.
            textView.setTextColor(createColorStateList());
        } else if (defaultTextColor != 0) {
            // Use default
            textView.setTextColor(defaultTextColor);
        }
        Drawable indicatorDrawable = tabIndicatorDrawable;
        if (indicatorDrawable != null) {
            tabIndicator.setBackground(indicatorDrawable);
        } else {
            // With no drawable set, a background is loaded by resource name through
            // ReflectResource.
            tabIndicator.setBackground(ReflectResource
                    .getInstance(getContext())
                    .getDrawable("mixsdk_ic_tab_indicator"));
        }
        updateText(textView);
    }

    /**
     * Sets the tab's text.  If <code>text</code> is empty, then the text view
     * will be hidden.  Pass <code>null</code> to remove all text.
     */
    private void updateText(TextView textView) {
        final CharSequence text = this.title;
        // Null and empty titles both count as no text: the label becomes GONE and is cleared,
        // while the TabView's own visibility is left as it was.
        boolean hasText = !TextUtils.isEmpty(text);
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
    }

    /**
     * Sets the tab's text to display.
     */
    public void setText(final int resId) {
        setText(getResources().getText(resId));
    }

    /**
     * Sets the tab's text to display.
     */
    public void setText(CharSequence text) {
        // The title is stored before update() so that updateText reads the new value; every call
        // reruns update().
        this.title = text;
        update();
    }

    private ColorStateList createColorStateList() {
        // ColorStateList uses the first state set that matches, so SELECTED_STATE_SET must come
        // before the empty set, which matches any state.
        return new ColorStateList(
                new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET},
                new int[]{selectedTextColor, defaultTextColor});
    }

    /**
     * Position of this tab among its siblings, read by the owner's click handler to choose the
     * page.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setTabTextSize(float tabTextSize) {
        // Stored for a later update(); once the label exists, the size also goes straight to it
        // through the single-argument setTextSize.
        this.tabTextSize = tabTextSize;
        if (textView != null) textView.setTextSize(tabTextSize);
    }

    public void setTabIndicatorWidth(int tabIndicatorWidth) {
        // Before update() the value is only stored and read when the indicator is built; after
        // that it is written into the indicator's layout params as given.
        this.tabIndicatorWidth = tabIndicatorWidth;
        if (tabIndicator != null) {

            LayoutParams tabIndicatorLayoutParams = (LayoutParams) tabIndicator.getLayoutParams();
            tabIndicatorLayoutParams.width = tabIndicatorWidth;

            tabIndicator.setLayoutParams(tabIndicatorLayoutParams);
        }
    }

    public void setTabIndicatorHeight(int tabIndicatorHeight) {
        this.tabIndicatorHeight = tabIndicatorHeight;
        if (tabIndicator != null) {
            LayoutParams tabIndicatorLayoutParams = (LayoutParams) tabIndicator.getLayoutParams();
            tabIndicatorLayoutParams.height = tabIndicatorHeight;

            tabIndicator.setLayoutParams(tabIndicatorLayoutParams);
        }
    }

    public void setTabIndicatorDrawable(Drawable tabIndicatorDrawable) {
        // Before update() the drawable is only stored; after that it replaces the indicator
        // background at once, and null loads a fallback by resource name.
        this.tabIndicatorDrawable = tabIndicatorDrawable;
        if (tabIndicator != null) {
            if (tabIndicatorDrawable != null) {
                tabIndicator.setBackground(tabIndicatorDrawable);
            } else {
                tabIndicator.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_blue_radius_2"));
            }
        }
    }

    public void setTabIndicatorVisibility(int visibility) {
        // Does nothing until update() has built the indicator.
        if (tabIndicator != null) tabIndicator.setVisibility(visibility);
    }

    public void setBoldText(boolean bold) {
        // Sets fake bold on the label's Paint; has no effect before the label exists.
        if (textView != null) textView.getPaint().setFakeBoldText(bold);
    }
}
