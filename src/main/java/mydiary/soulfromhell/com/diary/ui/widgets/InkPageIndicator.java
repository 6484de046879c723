/*
 * Draws a centred row of dots, one per adapter page. setViewPager hooks two sources of change: the
 * adapter's data observer updates pageCount and triggers a new layout, and the page-change
 * listener updates currentPage and triggers a redraw. onMeasure and onDraw both derive the row
 * width from pageCount, dotDiameter and gap.
 */
package mydiary.soulfromhell.com.diary.ui.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled in. It follows
 * the pager's page changes and the page count of its adapter.
 */
public class InkPageIndicator extends View {

    /**
     * Unselected dots use a translucent white and the current page an opaque white.
     */
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotDiameter;
    private final float gap;

    private ViewPager viewPager;
    private int pageCount;
    private int currentPage;

    /**
     * Registered only in setViewPager, after viewPager is assigned, so viewPager is set whenever
     * this runs.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setPageCount(viewPager.getAdapter().getCount());
        }
    };

    public InkPageIndicator(Context context) {
        this(context, null);
    }

    public InkPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotDiameter = 8 * density;
        gap = 12 * density;
        unselectedPaint.setColor(0x80FFFFFF);
        selectedPaint.setColor(Color.WHITE);
    }

    /**
     * Shows the pages of the pager, whose adapter must already be set.
     */
    public void setViewPager(ViewPager viewPager) {
        // The pager is kept so the observer can read the adapter's count later.
        this.viewPager = viewPager;
        viewPager.getAdapter().registerDataSetObserver(adapterObserver);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        // Starts from the pager's current item, so the right dot is filled before any page change
        // happens.
        currentPage = viewPager.getCurrentItem();
        setPageCount(viewPager.getAdapter().getCount());
    }

    /**
     * The width depends on pageCount, so a new layout is requested as well as a redraw.
     */
    private void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with 5 pages: 5 × 16 + 4 × 24 = 176 px plus padding. With 0 pages
        // the dot row adds nothing to the width.
        int width = getPaddingLeft() + getPaddingRight()
                + (int) Math.ceil(pageCount * dotDiameter + Math.max(0, pageCount - 1) * gap);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(dotDiameter);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = pageCount * dotDiameter + Math.max(0, pageCount - 1) * gap;
        // Centres the row inside the padding. If the view is narrower than the row, left goes
        // below the left padding and the outer dots are clipped.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = dotDiameter / 2f;
        for (int i = 0; i < pageCount; i++) {
            float centerX = left + i * (dotDiameter + gap) + radius;
            // A currentPage outside 0 to pageCount - 1 leaves every dot unselected.
            canvas.drawCircle(centerX, centerY, radius, i == currentPage ? selectedPaint : unselectedPaint);
        }
    }
}
