/*
 * Drives a tag-filter and sort-order panel as the View side of TagsContract. User actions go to
 * the injected presenter, and the presenter calls showTags, showSortOrder and setAnyTagChecked
 * back to update the widgets. The presenter is injected in onCreate. It is attached in
 * onViewCreated, after bindViews has created the widgets, and detached in onDestroyView. The host
 * activity must implement FilterCallback, which the clear button uses to report that filtering is
 * done. Tags load when the view is created and again on every resume.
 */
package mydiary.soulfromhell.com.diary.clean.filter.tags.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soulfromhell.myvampdiary.R;

import java.util.List;

import javax.inject.Inject;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.filter.presentation.TagsContract;
import mydiary.soulfromhell.com.diary.di.DiaryEntryComponent;
import mydiary.soulfromhell.com.diary.di.DiaryEntryInjector;
import mydiary.soulfromhell.com.diary.model.Tag;

public class FilterFragment extends Fragment implements TagsContract.View {

	/**
	 * Package-private so FilterFragment_MembersInjector can assign it directly during
	 * component.inject in onCreate.
	 */
	@Inject
	TagsContract.Presenter presenter;

	private TextView tagLabel, sortLabel;
	private RecyclerView tagsList;
	private TagAdapter tagAdapter;
	private RadioGroup sortOrder;
	private ImageButton clearButton;
	private FilterCallback callback;
	private DiaryEntryInjector component;

	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Clears the tag filters and then closes the panel through the host. The callback is
			// set in onAttach, which runs before the view and this button exist.
			presenter.clearTagFilters();
			callback.onFilterDone();
		}
	};
	/**
	 * The checked id decides the order. Only filter_sort_latest_top passes true; any other id,
	 * including the oldest-top button, passes false.
	 */
	private RadioGroup.OnCheckedChangeListener sortCheckedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int i) {
			presenter.setSortOrder(i == R.id.filter_sort_latest_top);
		}
	};

	/**
	 * The argument bundle is empty. The fragment takes its state from the presenter, not from
	 * arguments.
	 */
	public static FilterFragment newInstance() {

		Bundle args = new Bundle();

		FilterFragment fragment = new FilterFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Builds a component on top of the application's app component, so presenter is set before
		// any lifecycle method below uses it.
		component = DiaryEntryComponent.builder()
				.appComponent(DiaryApplication.getInstance().getAppComponent())
				.build();
		component.inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_filter, container, false);
		bindViews(root);

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter.attachView(this);

		// On first display the tags load twice, here and then in onResume, since onViewCreated
		// always runs before onResume.
		presenter.loadTags();
		presenter.loadSortOrder();
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.loadTags();
	}

	@Override
	public void onDestroyView() {
		// Detaching before super stops the presenter from calling back into views that are being
		// torn down.
		presenter.detachView();
		super.onDestroyView();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement FilterCallback fails at attach time, not on the first
		// clear click. The Activity overload below applies the same check.
		if (context instanceof FilterCallback)
			callback = (FilterCallback) context;
		else
			throw new RuntimeException("Context must implement FilterCallback");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof FilterCallback)
			callback = (FilterCallback) activity;
		else
			throw new RuntimeException(activity.getLocalClassName() + " must implement FilterCallback");
	}

	/**
	 * Wires the sort listener before the presenter is attached, so the check made by showSortOrder
	 * is reported. Each label icon is tinted with primary_text.
	 */
	private void bindViews(View root) {
		sortOrder = root.findViewById(R.id.filter_sort_order);
		sortOrder.setOnCheckedChangeListener(sortCheckedListener);

		tagLabel = root.findViewById(R.id.filter_tag_label);
		VectorDrawableCompat tagIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_tag_24dp, null);
		tagIcon.setTint(ContextCompat.getColor(getActivity(), R.color.primary_text));
		tagLabel.setCompoundDrawablesWithIntrinsicBounds(tagIcon, null, null, null);

		sortLabel = root.findViewById(R.id.filter_sort);
		VectorDrawableCompat sortIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_sort_24dp, null);
		sortIcon.setTint(ContextCompat.getColor(getActivity(), R.color.primary_text));
		sortLabel.setCompoundDrawablesWithIntrinsicBounds(sortIcon, null, null, null);

		clearButton = root.findViewById(R.id.clear_tag_filters);
		VectorDrawableCompat clearButtonIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_clear_24dp, null);
		clearButtonIcon.setTint(ContextCompat.getColor(getActivity(), R.color.primary_text));
		clearButton.setImageDrawable(clearButtonIcon);
		clearButton.setOnClickListener(clearClickListener);

		tagsList = root.findViewById(R.id.filters_tags);
		tagsList.setLayoutManager(new LinearLayoutManager(getContext()));
		// Only the tag and its new checked state go to the presenter; the row position is dropped.
		tagAdapter = new TagAdapter(new TagAdapter.OnTagCheckedListener() {
			@Override
			public void onTagChecked(Tag tag, int pos, boolean isAdded) {
				presenter.toggleTag(tag, isAdded);
			}
		});
		tagsList.setAdapter(tagAdapter);
	}

	@Override
	public void showTags(List<Tag> tags) {
		// Replaces the whole list. The adapter keeps its own copy.
		tagAdapter.setTags(tags);
	}

	@Override
	public void showSortOrder(int order) {
		// 0 selects "latest top" and any other value selects "oldest top". check() fires
		// sortCheckedListener, so this also calls presenter.setSortOrder.
		sortOrder.check(
				order == 0 ?
						R.id.filter_sort_latest_top :
						R.id.filter_sort_oldest_top
		);
	}

	@Override
	public void setAnyTagChecked(boolean isAnyChecked) {
		// Each branch installs its own listener on the button's shared ViewPropertyAnimator,
		// replacing the one set by the other branch.
		if (isAnyChecked) {
			// The button becomes VISIBLE before animating because the hide branch leaves it GONE.
			clearButton.setVisibility(View.VISIBLE);
			clearButton
					.animate()
					.alpha(1.f)
					.scaleX(1.f)
					.scaleY(1.f)
					.setInterpolator(new OvershootInterpolator())
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {
							// Start values are forced here, so every show pops from alpha 0 and
							// half scale up to full size with overshoot, even if the button was
							// already showing.
							clearButton.setAlpha(0.f);
							clearButton.setScaleX(0.5f);
							clearButton.setScaleY(0.5f);
						}

						@Override
						public void onAnimationEnd(Animator animator) {

						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					})
					.start();
		} else {
			clearButton
					.animate()
					.alpha(0.f)
					.scaleX(0.5f)
					.scaleY(0.5f)
					.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {
							// Hiding always starts from full alpha and scale, then shrinks to half
							// size while fading out.
							clearButton.setAlpha(1.f);
							clearButton.setScaleX(1.f);
							clearButton.setScaleY(1.f);
						}

						@Override
						public void onAnimationEnd(Animator animator) {
							// GONE only after the fade ends, so the button stops taking space once
							// it is invisible.
							clearButton.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					})
					.start();
		}
	}


	/**
	 * Implemented by the host activity. onFilterDone is called after the tag filters are cleared.
	 */
	public interface FilterCallback {

		void onFilterDone();

	}
}
