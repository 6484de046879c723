/*
 * Holds the typed PIN in a StringBuilder and draws it as a centred row of filled dots. append and
 * deleteLastChar change the text one character at a time, and reset clears it. reset can run a 200
 * ms animation that drives resetDots and resetScale so onDraw can shrink the old dots after the
 * text is already empty. The dot colour comes from the theme's textColorPrimary.
 */
package mydiary.soulfromhell.com.diary.ui.widgets.keyguard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The PIN being typed, shown as one dot per digit.
 */
public class PasswordTextView extends View {

    private final StringBuilder text = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotGap;

    /**
     * Dots of a PIN cleared with animation, shrinking away while resetScale goes from 1 to 0.
     */
    private int resetDots;
    private float resetScale;

    public PasswordTextView(Context context) {
        this(context, null);
    }

    public PasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 5 * density;
        dotGap = 12 * density;
        // Black is used when the theme has no textColorPrimary. The TypedArray is recycled right
        // after the single read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        paint.setColor(a.getColor(0, Color.BLACK));
        a.recycle();
    }

    public String getText() {
        return text.toString();
    }

    void append(char c) {
        text.append(c);
        invalidate();
    }

    /**
     * Deleting from an empty PIN does nothing and does not redraw.
     */
    void deleteLastChar() {
        if (text.length() > 0) {
            text.setLength(text.length() - 1);
            invalidate();
        }
    }

    /**
     * Clears the PIN at once; with animated, its dots shrink away.
     */
    public void reset(boolean animated) {
        // The length is saved before clearing, because the animation needs the old dot count while
        // the text is already empty.
        int length = text.length();
        text.setLength(0);
        if (animated && length > 0) {
            resetDots = length;
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    resetScale = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ending the animation clears resetDots, so onDraw goes back to drawing only
                    // the typed text.
                    resetDots = 0;
                    invalidate();
                }
            });
            animator.start();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is twice a dot's diameter plus padding. At density 2 that is 40 px, while the
        // width takes the default size.
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(4 * dotRadius);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dots = text.length();
        float radius = dotRadius;
        // The shrinking dots are drawn only while nothing new has been typed. One keypress during
        // the animation replaces them with the new text's dots.
        if (dots == 0 && resetDots > 0) {
            dots = resetDots;
            radius = dotRadius * resetScale;
        }
        // Spacing uses the full dotRadius even while the drawn radius shrinks, so the dots shrink
        // in place. At density 2, four dots span 4 × 20 + 3 × 24 = 152 px.
        float rowWidth = dots * 2 * dotRadius + Math.max(0, dots - 1) * dotGap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < dots; i++) {
            canvas.drawCircle(left + i * (2 * dotRadius + dotGap) + dotRadius, centerY, radius, paint);
        }
    }
}
