/*
 * Runs the diary list screen: a RecyclerView of entries, a bar naming the active tag filters, a
 * rating prompt and, for users without premium, a bottom banner ad. It is the view side of
 * DiaryListContract. onCreateView attaches it to the injected presenter, onViewCreated asks for
 * entries, and the presenter answers through showEntries, showTags, showEmptyState, showExcerpt
 * and showTime, which forward to the adapter or the filter views. Writing or editing opens
 * AddDiaryEntryActivity for a result, and a successful return reloads the list. Injection in
 * onCreate must come before the billing ViewModel is fetched.
 */
package mydiary.soulfromhell.com.diary.clean.diary.list;

import android.animation.Animator;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.flurry.FlurryAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soulfromhell.myvampdiary.R;

import java.util.List;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;
import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;
import mydiary.soulfromhell.com.diary.clean.diary.data.presentation.DiaryListContract;
import mydiary.soulfromhell.com.diary.clean.diary.data.presentation.presenter.DiaryListPresenter;
import mydiary.soulfromhell.com.diary.clean.home.presentation.viewmodel.BillingViewModel;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.repository.PreferenceHelper;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.SpacingItemDecoration;
import mydiary.soulfromhell.com.diary.util.FeedbackUtils;
import mydiary.soulfromhell.com.diary.util.ViewUtils;

import com.zheko.theme.ThemeManager;

import net.mediavrog.irr.DefaultOnToggleVisibilityListener;
import net.mediavrog.irr.DefaultRuleEngine;
import net.mediavrog.irr.IrrLayout;

public class DiaryListFragment extends Fragment implements DiaryListContract.DiaryListView {

    /**
     * Request codes for AddDiaryEntryActivity. onActivityResult handles both the same way, with a
     * reload.
     */
    private static final int ACTION_WRITE = 101;
    private static final int ACTION_EDIT = 102;

    @Inject DiaryListPresenter presenter;
    @Inject ViewModelProvider.Factory viewModelFactory;

    private FloatingActionButton addButton;
    private RecyclerView recyclerView;
    private BillingViewModel billingViewModel;
    private DiaryListAdapter adapter;
    private MenuItem compactModeItem;
    private boolean compactMode = true;
    private IrrLayout rateLayout;
    private AdView bannerAd;
    private LiveData<Boolean> premiumState;
    /**
     * Opens AddDiaryEntryActivity with no entry attached, under ACTION_WRITE.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), AddDiaryEntryActivity.class);
            startActivityForResult(intent, ACTION_WRITE);
        }
    };
    /**
     * Opens the same activity as writing does, but attaches the clicked entry under
     * "ui.diary.ARG_DIARY_ENTRY" and uses ACTION_EDIT.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // the clicked card sits inside the item's root view
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder((View) view.getParent());
            // getChildViewHolder needs a direct child of the RecyclerView, hence the parent of the
            // card. If the row has no adapter position, getAdapterPosition gives -1, getEntry
            // returns null, and the extra is null.
            Intent intent = new Intent(getActivity(), AddDiaryEntryActivity.class);
            intent.putExtra("ui.diary.ARG_DIARY_ENTRY", adapter.getEntry(vh.getAdapterPosition()));
            startActivityForResult(intent, ACTION_EDIT);
        }
    };
    private ImageButton clearFiltersButton;
    private ViewGroup filterContainer;
    private TextView filterTagsView;
    /**
     * Clearing filters goes only through the presenter; this listener changes no views itself.
     */
    private View.OnClickListener clearFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.loadTotalCount();
        }
    };

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static DiaryListFragment newInstance() {
        Bundle args = new Bundle();
        DiaryListFragment fragment = new DiaryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so presenter and viewModelFactory are set before
        // anything below uses them.
        AndroidSupportInjection.inject(this);

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Scoping the ViewModel to the activity lets this fragment share billing state with the
        // activity and its other fragments.
        billingViewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(BillingViewModel.class);
        premiumState = billingViewModel.getProStatus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_diary_list, container, false);
        bindViews(view);
        // The presenter is attached only after bindViews has created the adapter and filter views,
        // so its callbacks find them. It is detached again in onDestroyView.
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadEntries();

        // Observed with the fragment as lifecycle owner. Each true value hides the banner, and
        // each false value loads a new ad request into it.
        premiumState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean premium) {
                if (premium) {
                    view.findViewById(R.id.bottom_banner).setVisibility(View.GONE);
                } else {
                    setupBannerAd(view);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Detaching before the view is torn down stops presenter callbacks from reaching destroyed
        // views.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_diary_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        compactModeItem = menu.findItem(R.id.action_compact_mode);
        // The checkbox is reset from the stored preference every time the menu is prepared.
        compactModeItem.setChecked(PreferenceHelper.isCompactMode(getActivity()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_compact_mode:
                // The menu item's checked state is the value used: it is flipped, saved to
                // preferences, and then pushed to the adapter. Starting unchecked, one tap stores
                // true and rebinds rows in compact mode.
                compactModeItem.setChecked(!compactModeItem.isChecked());
                PreferenceHelper.setCompactMode(getActivity(), compactModeItem.isChecked());
                adapter.setCompactMode(compactModeItem.isChecked());
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * setupRecyclerView creates the adapter here, before the presenter is attached.
     */
    private void bindViews(View view) {
        addButton = (FloatingActionButton) view.findViewById(R.id.fab_write_diary);
        addButton.setOnClickListener(addClickListener);
        setupRecyclerView(view);
        setupRateLayout(view);
        setupFilters(view);
    }

    private void setupFilters(View view) {
        clearFiltersButton = (ImageButton) view.findViewById(R.id.clear_filters);
        clearFiltersButton.setOnClickListener(clearFilterListener);
        filterContainer = (ViewGroup) view.findViewById(R.id.current_filter);
        // The filter bar and the rating prompt both take the current theme's primary color.
        filterContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), ThemeManager.getInstance().getTheme().getPrimaryColor()));
        filterTagsView = (TextView) view.findViewById(R.id.filter_tags_list);
        VectorDrawableCompat hashtagIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_hashtag_filter_small, null);
        filterTagsView.setCompoundDrawablesWithIntrinsicBounds(hashtagIcon, null, null, null);
    }

    private void setupRecyclerView(View view) {
        adapter = new DiaryListAdapter(itemClickListener);
        // Stable ids come from getItemId, so the item animator can match rows by entry id across
        // setEntries calls.
        adapter.setHasStableIds(true);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_diary_entries);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 8 dp converted to pixels for this device, used as the spacing around each row.
        int itemOffset = ViewUtils.dpToPx(DiaryApplication.getInstance(), 8);
        recyclerView.addItemDecoration(new SpacingItemDecoration(itemOffset, itemOffset, itemOffset));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showEntries(List<DiaryEntry> entries) {
        adapter.setEntries(entries);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads the list; a cancelled write or edit leaves it as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTION_WRITE:
                case ACTION_EDIT:
                    presenter.loadEntries();
                    break;
            }
        }
    }

    private void setupBannerAd(View view) {
        bannerAd = (AdView) view.findViewById(R.id.bottom_banner);
        // Network extras for FlurryAdapter, with its "loggingEnabled" flag set to false.
        Bundle extras = new Bundle(1);
        extras.putBoolean("loggingEnabled", false);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(FlurryAdapter.class, extras)
                .build();
        bannerAd.loadAd(adRequest);
    }

    private void setupRateLayout(View view) {
        rateLayout = (IrrLayout) view.findViewById(R.id.irr_layout);
        rateLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), ThemeManager.getInstance().getTheme().getPrimaryColor()));
        rateLayout.setOnUserDecisionListener(new IrrLayout.OnUserDecisionListener() {
            @Override
            public void onAccept(Context context, IrrLayout.State state) {
                switch (state) {
                    case RATE:
                        // Accepting only logs an analytics event; the rule engine is updated in
                        // the action listener below.
                        DiaryApplication.getInstance().getTracker().logEvent("app_rated", null);
                        break;
                    case FEEDBACK:
                        DiaryApplication.getInstance().getTracker().logEvent("give_feedback", null);
                        break;
                }
            }

            @Override
            public void onDismiss(Context context, IrrLayout.State state) {
                switch (state) {
                    case RATE:
                        DiaryApplication.getInstance().getTracker().logEvent("app_rate_dismissed", null);
                        // Dismissals are counted by the rule engine as well as logged, for both
                        // the rating and the feedback state.
                        DefaultRuleEngine.trackDismissal(DiaryApplication.getInstance());
                        break;
                    case FEEDBACK:
                        DiaryApplication.getInstance().getTracker().logEvent("feedback_dismissed", null);
                        DefaultRuleEngine.trackDismissal(DiaryApplication.getInstance());
                        break;
                }
            }
        });
        rateLayout.setOnUserActionListener(new IrrLayout.OnUserActionListener() {
            @Override
            public void onRate(Context context) {
                DefaultRuleEngine.trackRated(DiaryApplication.getInstance());
                final String appPackageName = DiaryApplication.getInstance().getPackageName();
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + appPackageName));
                if (marketIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(marketIntent);
                } else {
                    Toast.makeText(getActivity(), R.string.err_no_play_store_activity, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFeedback(Context context) {
                // Feedback is recorded with the rule engine after the feedback flow has been
                // started.
                FeedbackUtils.sendFeedback(getActivity());
                DefaultRuleEngine.trackFeedback(DiaryApplication.getInstance());

            }
        });
        rateLayout.setOnToggleVisibilityListener(new DefaultOnToggleVisibilityListener() {
            @Override
            public void onShow(final IrrLayout view) {
                // The view is made visible first, and the animation waits for the next pre-draw so
                // getHeight returns its measured height. It then starts one full height above its
                // place and slides down over 300 ms after a one-second delay.
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removed on the first call so the slide-in runs only once. Returning
                            // true lets that frame draw.
                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            view.setTranslationY(-view.getHeight());
                            // view.animate() returns the same animator object for this view each
                            // time. setListener(null) clears the hide listener, which would
                            // otherwise set the view GONE when this animation ends.
                            view.animate()
                                    .translationY(0)
                                    .setStartDelay(1000)
                                    .setInterpolator(new DecelerateInterpolator())
                                    .setListener(null)
                                    .setDuration(300)
                                    .start();
                            return true;
                        }
                    });
                }
            }

            @Override
            public void onHide(final IrrLayout view) {
                // Slides the view up by its own height over 300 ms. The start delay is reset to 0
                // because the shared animator would otherwise keep onShow's one-second delay.
                if (view.getVisibility() != View.GONE) {
                    view.animate()
                            .translationY(-view.getHeight())
                            .setStartDelay(0)
                            .setInterpolator(new AccelerateInterpolator())
                            .setDuration(300)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // The view becomes GONE only when the animation ends; a
                                    // cancelled slide-out leaves it visible.
                                    view.setVisibility(View.GONE);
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
        });
    }

    @Override
    public void showTags(List<Tag> tags) {
        // Joins tag names with ", ", so tags "work" and "travel" show as "work, travel", and an
        // empty list shows the bar with no text.
        filterContainer.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();
        for (Tag tag: tags) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(tag.getName());
        }
        filterTagsView.setText(builder.toString());
        // Selecting the text view is what starts marquee scrolling when the layout uses marquee
        // ellipsizing.
        filterTagsView.setSelected(true);
    }

    @Override
    public void showEmptyState() {
        // Clears the text and hides the bar, the reverse of showTags.
        filterTagsView.setText(null);
        filterContainer.setVisibility(View.GONE);
    }

    @Override
    public void showExcerpt(boolean showContent) {
        // The adapter is null until onCreateView has run bindViews.
        if (adapter != null) {
            adapter.setShowContent(showContent);
        }
    }

    @Override
    public void showTime(boolean showTime) {
        if (adapter != null) {
            adapter.setShowTime(showTime);
        }
    }
}
