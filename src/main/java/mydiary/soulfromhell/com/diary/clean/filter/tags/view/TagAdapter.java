/*
 * Shows tags as a list of checkbox rows. setTags copies the given list and redraws every row. Each
 * row shows the tag's name, count and checked state. Checking or unchecking a row reports the tag,
 * its position and the new state to the OnTagCheckedListener given at construction. Tapping
 * anywhere on a row's content toggles its checkbox, which is reported through the same listener.
 */
package mydiary.soulfromhell.com.diary.clean.filter.tags.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soulfromhell.myvampdiary.R;

import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.model.Tag;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private OnTagCheckedListener listener;
	/**
	 * Starts empty. setTags needs a non-null list because it copies it.
	 */
	private List<Tag> tags = new ArrayList<>();

	public TagAdapter(OnTagCheckedListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_tag, parent, false);

		return new TagViewHolder(itemView, listener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
		((TagViewHolder) viewHolder).bind(
				getTag(pos), pos
		);
	}

	@Override
	public int getItemCount() {
		return tags == null ? 0 : tags.size();
	}

	@Override
	public long getItemId(int pos) {
		// Uses the tag's own id as the row id.
		return getTag(pos).getId();
	}

	public Tag getTag(int pos) {
		return tags == null ? null : tags.get(pos);
	}

	public void setTags(List<Tag> tags) {
		// The copy means later changes to the caller's list have no effect until the next setTags
		// call.
		this.tags = new ArrayList<>(tags);
		notifyDataSetChanged();
	}

	public static class TagViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout contentWrapper;
		private TextView nameView, countView;
		private ImageButton overflowButton;
		private CheckBox checkBox;
		private OnTagCheckedListener listener;
		/**
		 * position and tag are reset on every bind because holders are recycled between rows. The
		 * checked listener reads them at click time.
		 */
		private int position;
		private Tag tag;
		private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (listener != null) {
					listener.onTagChecked(tag, position, isChecked);
				}
			}
		};

		public TagViewHolder(View itemView, OnTagCheckedListener listener) {
			super(itemView);
			this.listener = listener;
			bindViews(itemView);
		}

		public void bind(Tag tag, int pos) {
			// A null tag leaves the row showing whatever it last displayed.
			if (tag != null) {
				this.tag = tag;
				this.position = pos;
				nameView.setText(tag.getName());
				// The count column shows how many diaries and notes use the tag.
				countView.setText(String.valueOf(tag.getCount()));
				// Detaching first stops the programmatic setChecked from reporting a change.
				// Otherwise a recycled row would send a false toggle for its new tag.
				checkBox.setOnCheckedChangeListener(null);
				// The checked state comes from getIsActiveFilter.
				checkBox.setChecked(tag.getIsActiveFilter());
				checkBox.setOnCheckedChangeListener(checkedListener);
			}
		}

		private void bindViews(View root) {
			contentWrapper = root.findViewById(R.id.content_wrapper);
			checkBox = root.findViewById(R.id.is_added);
			nameView = root.findViewById(R.id.name);
			countView = root.findViewById(R.id.count);

			overflowButton = root.findViewById(R.id.tag_overflow);
			// The overflow button is always hidden in this list.
			overflowButton.setVisibility(View.GONE);

			checkBox.setOnCheckedChangeListener(checkedListener);

			contentWrapper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// toggle fires checkedListener, so a row tap is reported exactly like a direct
					// checkbox tap.
					checkBox.toggle();
				}
			});
		}
	}

	public interface OnTagCheckedListener {

		void onTagChecked(Tag tag, int pos, boolean isAdded);

	}
}
