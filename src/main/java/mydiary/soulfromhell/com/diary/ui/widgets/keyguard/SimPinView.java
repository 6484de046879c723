package mydiary.soulfromhell.com.diary.ui.widgets.keyguard;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soulfromhell.myvampdiary.R;

/**
 * PIN keypad. It builds its own rows: the entry row (R.id.row0) with the PasswordTextView
 * (R.id.pinEntry) and a delete key, the digits 1 to 9, then a cancel key, 0 and the enter key
 * (R.id.key_enter). Digits, delete, clear (long press on delete) and cancel are reported to the
 * KeyGuardActionListener; the enter key only is shown here and its host handles the taps on it.
 */
public class SimPinView extends LinearLayout {

    public interface KeyGuardActionListener {
        /**
         * The PIN changed; it is passed as typed so far, empty when cleared.
         */
        void updateEnterButton(String pin);

        void onPinCleared();

        void onPinCanceled();
    }

    private final PasswordTextView pinEntry;
    private KeyGuardActionListener listener;

    public SimPinView(Context context) {
        this(context, null);
    }

    public SimPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout row0 = newRow();
        row0.setId(R.id.row0);
        pinEntry = new PasswordTextView(context);
        pinEntry.setId(R.id.pinEntry);
        row0.addView(pinEntry, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2f));
        ImageButton deleteKey = newIconKey(R.drawable.ic_backspace_24dp, R.string.delete);
        deleteKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pinEntry.deleteLastChar();
                listener.updateEnterButton(pinEntry.getText());
            }
        });
        deleteKey.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                pinEntry.reset(true);
                listener.onPinCleared();
                listener.updateEnterButton(pinEntry.getText());
                return true;
            }
        });
        row0.addView(deleteKey, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(row0);

        for (int first = 1; first <= 7; first += 3) {
            LinearLayout row = newRow();
            for (int digit = first; digit < first + 3; digit++) {
                row.addView(newDigitKey(digit), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            addView(row);
        }

        LinearLayout lastRow = newRow();
        ImageButton cancelKey = newIconKey(R.drawable.ic_clear_24dp, R.string.cancel);
        cancelKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pinEntry.reset(true);
                listener.onPinCanceled();
                listener.updateEnterButton(pinEntry.getText());
            }
        });
        lastRow.addView(cancelKey, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        lastRow.addView(newDigitKey(0), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        ImageButton enterKey = newIconKey(R.drawable.ic_done_24dp, R.string.ok);
        enterKey.setId(R.id.key_enter);
        lastRow.addView(enterKey, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(lastRow);
    }

    public void setKeyGuardActionListener(KeyGuardActionListener listener) {
        this.listener = listener;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                        getResources().getDisplayMetrics()))));
        return row;
    }

    private TextView newDigitKey(final int digit) {
        TextView key = new TextView(getContext());
        key.setText(String.valueOf(digit));
        key.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        key.setGravity(Gravity.CENTER);
        key.setBackgroundResource(keyBackground());
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pinEntry.append(Character.forDigit(digit, 10));
                listener.updateEnterButton(pinEntry.getText());
            }
        });
        return key;
    }

    private ImageButton newIconKey(int iconRes, int descriptionRes) {
        ImageButton key = new ImageButton(getContext());
        key.setImageResource(iconRes);
        // The icons are drawn in the control colour of the day or night theme.
        key.setColorFilter(ContextCompat.getColor(getContext(), R.color.control_normal));
        key.setContentDescription(getContext().getString(descriptionRes));
        key.setBackgroundResource(keyBackground());
        return key;
    }

    private int keyBackground() {
        TypedArray a = getContext().obtainStyledAttributes(
                new int[]{android.R.attr.selectableItemBackgroundBorderless});
        int background = a.getResourceId(0, 0);
        a.recycle();
        return background;
    }
}
