/*
 * Shows a dialog with a grid of color circles, lets the user tap one, and on OK reports the chosen
 * color and its position to a callback. Builder collects the colors, the preselected color and the
 * title resource. build() stores the Builder in the fragment arguments under "builder" and hands
 * the callback to the fragment directly. onCreateDialog reads those arguments back, fills a
 * RecyclerView through ColorAdapter and wraps it in a MaterialDialog. The adapter holds the
 * current selection: the tap handler updates it and the OK handler reads it.
 */
package mydiary.soulfromhell.com.diary.util.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.CircleView;
import com.soulfromhell.myvampdiary.R;
import com.wdullaer.materialdatetimepicker.Utils;

import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.GridAutofitLayoutManager;
import mydiary.soulfromhell.com.diary.util.ViewUtils;

public class ColorPicker extends DialogFragment {

  /**
   * Kept on the fragment rather than in the arguments Bundle, so the OK handler reads it from this
   * field.
   */
  private ColorSelectedCallback listener;

  public interface ColorSelectedCallback {
    /**
     * index is the adapter position of the chosen item, or -1 when a preselected color that is not
     * in the list is confirmed without a tap.
     */
    void onColorSelected(ColorPicker dialog, int color, int index);
  }

  public static final class Builder implements Parcelable {

    private List<Integer> colors;
    private Integer selectedColor;
    private int titleRes;

    private ColorSelectedCallback listener;

    public Builder() {
    }

    public Builder setColors(List<Integer> colors) {
      this.colors = colors;
      return this;
    }

    public Builder setSelectedColor(Integer selectedColor) {
      this.selectedColor = selectedColor;
      return this;
    }

    public Builder setListener(ColorSelectedCallback listener) {
      this.listener = listener;
      return this;
    }

    public Builder setTitle(int titleRes) {
      this.titleRes = titleRes;
      return this;
    }

    /**
     * Parcels this Builder into the new fragment's arguments. onCreateDialog throws
     * IllegalStateException when that "builder" entry is absent, so fragments should come from
     * here or from show().
     */
    public ColorPicker build() {
      final ColorPicker colorPicker = new ColorPicker();

      colorPicker.setOnColorSelectedListener(listener);
      final Bundle arguments = new Bundle();
      arguments.putParcelable("builder", this);
      colorPicker.setArguments(arguments);

      return colorPicker;
    }

    public ColorPicker show(FragmentManager fragmentManager) {
      final ColorPicker dialog = build();
      dialog.showPicker(fragmentManager);
      return dialog;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    // The listener is not parcelled
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Order must match the Parcel constructor: the colors, then the nullable selected color
      // through writeValue, then the title resource.
      dest.writeList(this.colors);
      dest.writeValue(this.selectedColor);
      dest.writeInt(this.titleRes);
    }

    protected Builder(Parcel in) {
      this.colors = new ArrayList<>();
      in.readList(this.colors, Integer.class.getClassLoader());
      this.selectedColor = (Integer) in.readValue(Integer.class.getClassLoader());
      this.titleRes = in.readInt();
    }

    public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
      @Override
      public Builder createFromParcel(Parcel source) {
        return new Builder(source);
      }

      @Override
      public Builder[] newArray(int size) {
        return new Builder[size];
      }
    };
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (getArguments() == null || !getArguments().containsKey("builder")) {
      throw new IllegalStateException("ColorPicker should be created using its Builder interface.");
    }

    // Copy read back from the arguments; its listener field is not used here.
    final Builder builder = getBuilder();

    // The layout manager receives 42 dp converted to pixels with the date-picker library's Utils.
    final GridAutofitLayoutManager layoutManager = new GridAutofitLayoutManager(getActivity(),  Utils.dpToPx(42.0F, getActivity().getResources()));

    layoutManager.setAutoMeasureEnabled(true);

    // The adapter keeps the Builder's list, and setSelectedColor derives the starting position;
    // e.g. colors [A, B, C] with B preselected gives position 1.
    final ColorAdapter adapter = new ColorAdapter(builder.colors);
    adapter.setSelectedColor(builder.selectedColor);

    final RecyclerView gridView = new RecyclerView(getActivity());
    gridView.setAdapter(adapter);
    gridView.setPadding(ViewUtils.dpToPx(getContext(), 16), 0, ViewUtils.dpToPx(getContext(), 16), 0);
    gridView.setLayoutManager(layoutManager);


    // customView with wrapInScrollView false places the grid in the dialog directly. Cancel only
    // closes the dialog, so no callback runs for it.
    return new MaterialDialog.Builder(getActivity())
        .title(builder.titleRes)
        .customView(gridView, false)
        .negativeText(R.string.cancel)
        .positiveText(R.string.ok)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            // Dismisses first, then reads the adapter's selection as it stands when OK is pressed.
            dialog.dismiss();
            // The listener is set only by build() or setOnColorSelectedListener. Nothing is
            // reported when no color was preselected or tapped.
            if (listener != null && adapter.getSelectedColor() != null) {
              listener.onColorSelected(ColorPicker.this, adapter.getSelectedColor(), adapter.selectedPosition);
            }
          }
        })
        .build();
  }

  /**
   * Tags the fragment with the string form of the Builder's hashCode. Any fragment already under
   * that tag is removed before showing, so a second call with the same tag replaces the dialog
   * instead of stacking another.
   */
  public ColorPicker showPicker(FragmentManager fragmentManager) {
    final String tag = String.valueOf(getBuilder().hashCode());
    dismissExisting(fragmentManager, tag);
    show(fragmentManager, tag);
    return this;
  }

  /**
   * Casts any fragment found under the tag to DialogFragment, dismisses it, then removes it in its
   * own committed transaction.
   */
  private void dismissExisting(FragmentManager fragmentManager, String tag) {
    final Fragment fragment = fragmentManager.findFragmentByTag(tag);
    if (fragment != null) {
      ((DialogFragment) fragment).dismiss();
      fragmentManager.beginTransaction().remove(fragment).commit();
    }
  }

  /**
   * Returns null when there are no arguments or no "builder" entry; showPicker would then fail on
   * hashCode, so call it only on a built instance.
   */
  private Builder getBuilder() {
    return getArguments() != null && getArguments().containsKey("builder") ? (Builder) getArguments().getParcelable("builder") : null;
  }

  public void setOnColorSelectedListener(ColorSelectedCallback listener) {
    this.listener = listener;
  }

  private class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    /**
     * Replaced by the constructor argument, which may be null; getItemCount and getColor treat a
     * null list as empty.
     */
    private List<Integer> colors = new ArrayList<>();
    private Integer selectedColor;

    public ColorAdapter(List<Integer> colors) {
      this.colors = colors;
    }

    public Integer getSelectedColor() {
      return selectedColor;
    }

    public void setSelectedColor(Integer selectedColor) {
      this.selectedColor = selectedColor;
      // indexOf gives -1 when the color is not in the list, including a null selection.
      this.selectedPosition = colors != null ? colors.indexOf(selectedColor) : -1;
    }

    /**
     * Position of the preselected color (-1 when it is not in the list), then of the last tapped
     * item.
     */
    private int selectedPosition;

    class ColorViewHolder extends RecyclerView.ViewHolder {

      private Integer color;
      private CircleView colorView;
      private ImageView checkmark;

      public ColorViewHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Stores this holder's color and position, then rebinds every item so the checkmark
            // moves from the old item to the tapped one.
            selectedColor = color;
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();
          }
        });

        colorView = (CircleView) itemView.findViewById(R.id.color_view);
        checkmark = (ImageView) itemView.findViewById(R.id.checkmark);
      }

      public void bind(Integer color) {
        this.color = color;

        // The checkmark shows when the values are equal, so a color listed twice shows it on both
        // items.
        checkmark.setVisibility(isSelected(color) ? View.VISIBLE : View.GONE);
        colorView.setBackgroundColor(color);
      }

    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_color, parent, false);
      return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
      holder.bind(getColor(position));
    }

    @Override
    public int getItemCount() {
      return colors != null ? colors.size() : 0;
    }

    public Integer getColor(int position) {
      // Null for a missing list or an out-of-range position, e.g. position 3 in a three-item list.
      return colors != null && position >= 0 && colors.size() > position ? colors.get(position) : null;
    }

    private boolean isSelected(Integer color) {
      // Compares Integer values with equals, not references; a null selection matches nothing.
      return color.equals(selectedColor);
    }
  }

}
