// Stand-in for the ChipView library's ChipViewAdapter (com.plumillonforge.android:ChipView, not
// served here): holds the chips of a ChipView and builds one view per chip.
package com.plumillonforge.android.chipview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class ChipViewAdapter {
    private final Context context;
    private final List<Chip> chips = new ArrayList<>();
    private ChipView chipView;

    public ChipViewAdapter(Context context) {
        this.context = context;
    }

    /** Layout of the chip at this position; 0 gives a plain TextView. */
    public abstract int getLayoutRes(int position);

    /** Background drawable of the chip; 0 means none (the colours below are used). */
    public abstract int getBackgroundRes(int position);

    /** Background colour of the chip. */
    public abstract int getBackgroundColor(int position);

    /** Background colour of the pressed chip; 0 keeps the normal colour. */
    public abstract int getBackgroundColorSelected(int position);

    /** Called for each chip view once it is built, before it is added to the ChipView. */
    public abstract void onLayout(View view, int position);

    public Context getContext() {
        return context;
    }

    public int getCount() {
        return chips.size();
    }

    public Chip getChip(int position) {
        return chips.get(position);
    }

    public List<Chip> getChipList() {
        return chips;
    }

    public void setChipList(List<Chip> chipList) {
        chips.clear();
        if (chipList != null) {
            chips.addAll(chipList);
        }
        notifyChanged();
    }

    public void add(Chip chip) {
        chips.add(chip);
        notifyChanged();
    }

    public void remove(Chip chip) {
        chips.remove(chip);
        notifyChanged();
    }

    /** The chip's view: its layout, the chip text in @android:id/text1 (or the root TextView), its background. */
    public View getView(ViewGroup parent, int position) {
        int layoutRes = getLayoutRes(position);
        View view = layoutRes != 0
                ? LayoutInflater.from(context).inflate(layoutRes, parent, false)
                : new TextView(context);
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
        if (text != null) {
            text.setText(getChip(position).getText());
        }
        if (getBackgroundRes(position) != 0) {
            view.setBackgroundResource(getBackgroundRes(position));
        } else {
            StateListDrawable background = new StateListDrawable();
            if (getBackgroundColorSelected(position) != 0) {
                background.addState(new int[]{android.R.attr.state_pressed}, rounded(getBackgroundColorSelected(position)));
            }
            background.addState(new int[0], rounded(getBackgroundColor(position)));
            view.setBackground(background);
        }
        onLayout(view, position);
        return view;
    }

    void attach(ChipView chipView) {
        this.chipView = chipView;
    }

    private void notifyChanged() {
        if (chipView != null) {
            chipView.refresh();
        }
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(16 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
