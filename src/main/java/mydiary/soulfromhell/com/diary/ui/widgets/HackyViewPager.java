/*
 * Differs from ViewPager only in touch interception. Swiping, adapters and page callbacks are
 * inherited unchanged.
 */
package mydiary.soulfromhell.com.diary.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable PhotoView pages. A pinch on a PhotoView can make ViewPager's touch
 * interception throw IllegalArgumentException ("pointerIndex out of range"); that gesture is then
 * left to the page instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
