/*
 * Adds no behaviour of its own. Each of the three constructors passes its arguments straight to
 * AppCompatTextView, so looks and layout come from the inherited view and its XML attributes.
 */
package mydiary.soulfromhell.com.diary.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text view of the About screen's description.
 */
public class BaselineGridTextView extends AppCompatTextView {

    public BaselineGridTextView(Context context) {
        super(context);
    }

    public BaselineGridTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaselineGridTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
