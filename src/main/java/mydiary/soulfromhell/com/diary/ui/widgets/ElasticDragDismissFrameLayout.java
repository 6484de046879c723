/*
 * Turns vertical nested scrolling from its content into a drag of the whole frame. Overscroll the
 * content cannot use goes to dragBy, which adds it to totalDrag, fixes the direction on the first
 * movement, translates the frame and reports progress to every listener. Scrolling back is taken
 * in onNestedPreScroll before the content sees it. When the gesture ends, onStopNestedScroll
 * either tells listeners to dismiss or animates the frame back and clears the drag state.
 */
package mydiary.soulfromhell.com.diary.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame that follows an overscroll of its nested-scrolling content (e.g. a NestedScrollView)
 * with an elastic, slowing movement. Released past the dismiss distance, it tells its listeners
 * that it was dragged away; released before, it springs back.
 */
public class ElasticDragDismissFrameLayout extends FrameLayout {

    /**
     * Halves the logarithmic offset, so the frame moves much less than the finger.
     */
    private static final float DRAG_ELASTICITY = 0.5f;

    /**
     * 112 dp in pixels: at density 2 this is 224 px of accumulated drag.
     */
    private final float dragDismissDistance;
    private final List<DragDismissListener> listeners = new ArrayList<>();

    /**
     * Sum of the scroll deltas fed to dragBy. It is negative while dragging down and positive
     * while dragging up, and it is reset to 0 whenever the frame comes back to rest.
     */
    private float totalDrag;
    /**
     * At most one of the two flags is true. The first non-zero scroll after rest sets them, and
     * they clear only when the drag returns to rest.
     */
    private boolean draggingDown;
    private boolean draggingUp;

    public ElasticDragDismissFrameLayout(Context context) {
        this(context, null);
    }

    public ElasticDragDismissFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragDismissDistance = 112 * getResources().getDisplayMetrics().density;
    }

    /**
     * There is no duplicate check, so a listener added twice gets every callback twice.
     */
    public void addListener(DragDismissListener listener) {
        listeners.add(listener);
    }

    /**
     * Claims only gestures with a vertical axis, so horizontal scrolling never reaches the drag
     * methods.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // While the frame is dragged, scrolling back first moves the frame back to rest.
        if ((draggingDown && dy > 0) || (draggingUp && dy < 0)) {
            dragBy(dy);
            // Reporting all of dy as consumed keeps the content still while the frame moves back
            // toward rest.
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // What the content could not scroll drags the frame: a negative rest pulls it down.
        dragBy(dyUnconsumed);
    }

    @Override
    public void onStopNestedScroll(View child) {
        // Compares the raw drag, not the damped translation. At density 2 the frame dismisses once
        // 224 px of scroll have accumulated, even though it has then moved only about 34 px.
        if (Math.abs(totalDrag) >= dragDismissDistance) {
            for (DragDismissListener listener : listeners) {
                listener.onDragDismissed();
            }
        } else {
            // Animates back over 200 ms and, through dispatchDrag(0f), gives the status bar its
            // full alpha again.
            animate().translationY(0f).setDuration(200L).start();
            totalDrag = 0;
            draggingDown = false;
            draggingUp = false;
            dispatchDrag(0f);
        }
    }

    /**
     * Example at density 2 with totalDrag of -112: fraction = log10(1 + 112/224) ≈ 0.176, and
     * dragTo ≈ 0.176 × 224 × 0.5 ≈ 19.7 px down. Listeners get 0.5. At -224, dragTo ≈ 33.7 px and
     * listeners get 1.
     */
    private void dragBy(int scroll) {
        if (scroll == 0) {
            return;
        }
        totalDrag += scroll;
        if (!draggingDown && !draggingUp) {
            draggingDown = scroll < 0;
            draggingUp = scroll > 0;
        }
        // Dragged back past the rest position: stop at rest.
        if ((draggingDown && totalDrag >= 0) || (draggingUp && totalDrag <= 0)) {
            totalDrag = 0;
            draggingDown = false;
            draggingUp = false;
            setTranslationY(0f);
            dispatchDrag(0f);
            return;
        }
        // Logarithmic, so the frame moves less the further it is pulled.
        float dragFraction = (float) Math.log10(1 + Math.abs(totalDrag) / dragDismissDistance);
        float dragTo = dragFraction * dragDismissDistance * DRAG_ELASTICITY;
        setTranslationY(draggingDown ? dragTo : -dragTo);
        dispatchDrag(Math.min(1f, Math.abs(totalDrag) / dragDismissDistance));
    }

    /**
     * Called after every movement and on every return to rest, so listeners see the fraction fall
     * back to 0.
     */
    private void dispatchDrag(float fraction) {
        for (DragDismissListener listener : listeners) {
            listener.onDrag(fraction);
        }
    }

    /**
     * Listener of one activity: while the frame is dragged it fades the activity's status bar,
     * and it is told when the frame was dragged far enough to dismiss the activity.
     */
    public abstract static class DragDismissListener {

        private final Activity activity;
        private final int statusBarColor;

        /**
         * The status bar colour is read once here, so every fade is scaled from the colour the
         * window had when the listener was built. Below API 21 it stays 0 and is never used.
         */
        public DragDismissListener(Activity activity) {
            this.activity = activity;
            this.statusBarColor = Build.VERSION.SDK_INT >= 21 ? activity.getWindow().getStatusBarColor() : 0;
        }

        /**
         * @param fraction how far towards the dismiss distance the frame is dragged, 0 to 1
         */
        void onDrag(float fraction) {
            if (Build.VERSION.SDK_INT >= 21) {
                // Only the alpha byte is scaled and the RGB bits are kept. An opaque colour at
                // fraction 0.5 gets alpha round(255 × 0.5) = 128.
                int alpha = Math.round(Color.alpha(statusBarColor) * (1f - fraction));
                activity.getWindow().setStatusBarColor((alpha << 24) | (statusBarColor & 0x00FFFFFF));
            }
        }

        public abstract void onDragDismissed();
    }
}
