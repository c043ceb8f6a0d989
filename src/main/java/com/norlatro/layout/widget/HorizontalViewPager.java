/*
 * A ViewPager that ignores all touch input and arrow-key paging, so its pages change only through
 * calls made from code, with over-scroll effects turned off. It also defines a vertical-slide page
 * transformer and a helper that swaps the x and y of touch events.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalViewPager extends ViewPager {

    public HorizontalViewPager(Context context) {
        super(context);
        init();
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Disables the over-scroll effect at the first and last page.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // At position 0.5 on a 400x800 page, translationX = -200 cancels the horizontal
                // slide and translationY = 400 moves the page half its height down.
                view.setAlpha(1);

                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);

                //set Y position to swipe in from top
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Maps x and y proportionally onto each other's axis and changes the passed event in
        // place. On a 400x800 view, a touch at (100, 400) becomes (400/800*400, 100/400*800) =
        // (200, 200).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts or consumes touches, so swipes go to the parent and the children and
        // never move pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean arrowScroll(int direction) {
        // Returning false stops keyboard arrow and tab keys from changing pages.
        return false;
    }
}
