/*
 * Shows the diary's notes in a scrolling list, opens the note editor for a new or tapped note, and
 * hides or loads a bottom ad banner depending on whether pro has been bought. onCreate injects the
 * view-model factory and fetches the activity-scoped billing view model; onCreateView inflates the
 * layout and wires the button and list; onViewCreated then starts the note stream and observes pro
 * status. The Rx subscription lives in one field that is cancelled before each reload and when the
 * view is destroyed, so at most one stream feeds the adapter. The last pro flag seen is passed to
 * the editor with every launch.
 */
package mydiary.soulfromhell.com.diary.ui.notes;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.flurry.FlurryAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soulfromhell.myvampdiary.R;

import java.util.Collections;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;
import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.home.presentation.viewmodel.BillingViewModel;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.repository.NoteRepository;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.SpacingItemDecoration;
import mydiary.soulfromhell.com.diary.util.ViewUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NoteFeedFragment extends Fragment {

    /**
     * Set by the generated members injector inside AndroidSupportInjection.inject in onCreate, so
     * it is non-null by the time the ViewModelProviders call runs.
     */
    @Inject ViewModelProvider.Factory viewModelFactory;

    private FloatingActionButton writeDiaryButton;

    private RecyclerView entriesRecyclerView;
    private NoteAdapter entriesAdapter;

    /**
     * True keeps the repository's order; false reverses each emitted list in place before it
     * reaches the adapter.
     */
    private boolean sortNewestFirst = true;

    private Subscription subscription;

    /**
     * Last value delivered by proPurchasedLiveData; stays false until the first emission and is
     * forwarded to the editor as an extra.
     */
    private boolean proPurchased;

    private LiveData<Boolean> proPurchasedLiveData;

    private BillingViewModel billingViewModel;

    public static NoteFeedFragment newInstance() {
        Bundle args = new Bundle();
        NoteFeedFragment fragment = new NoteFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than the fragment, so other fragments of the same activity
        // get this same view-model instance.
        billingViewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(BillingViewModel.class);
        proPurchasedLiveData = billingViewModel.getProStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_feed, container, false);
        setupFab(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadEntries();
        // Observing with the view's lifecycle owner ties the observer to this view instance, and a
        // recreated view receives the current value again on observe, restoring the banner state.
        proPurchasedLiveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPurchased) {
                proPurchased = isPurchased;
                if (proPurchased) {
                    // GONE rather than just skipping the ad load, so the layout stops reserving
                    // the banner's space.
                    view.findViewById(R.id.bottom_banner).setVisibility(View.GONE);
                } else {
                    loadBanner(view);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the note stream from delivering into an adapter whose views no longer exist.
        unsubscribe();
    }

    /**
     * Also builds the recycler view; because this runs from onCreateView, entriesAdapter exists
     * before loadEntries in onViewCreated needs it.
     */
    private void setupFab(View view) {
        writeDiaryButton = (FloatingActionButton) view.findViewById(R.id.fab_write_diary);
        writeDiaryButton.setOnClickListener(onWriteClickListener);
        setupRecyclerView(view);
    }

    private void loadEntries() {
        // Cancels any earlier stream first, so repeated calls do not stack subscriptions that
        // would all write to the adapter.
        unsubscribe();
        // Results are moved to the main thread because the adapter may only be touched there; with
        // sortNewestFirst false, an emission of [C, B, A] reaches setNotes as [A, B, C].
        subscription = NoteRepository.getAllNotes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entries -> {
                    if (!sortNewestFirst) {
                        Collections.reverse(entries);
                    }
                    entriesAdapter.setNotes(entries);
                }, throwable -> {
                    throwable.printStackTrace();
                    DiaryApplication.getInstance().getTracker().logException(throwable);
                });
    }

    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void setupRecyclerView(View view) {
        entriesAdapter = new NoteAdapter(onEntryClickListener);
        // Stable ids let the item animator match rows across setNotes calls and let the row click
        // handler turn a position into a note id.
        entriesAdapter.setHasStableIds(true);
        entriesRecyclerView = (RecyclerView) view.findViewById(R.id.rv_diary_entries);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        entriesRecyclerView.setLayoutManager(layoutManager);
        entriesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        int spacing = ViewUtils.dpToPx(DiaryApplication.getInstance(), 8);
        // The same pixel spacing is passed for all three SpacingItemDecoration arguments.
        entriesRecyclerView.addItemDecoration(new SpacingItemDecoration(spacing, spacing, spacing));
        entriesRecyclerView.setAdapter(entriesAdapter);
    }

    /**
     * Request code 201 marks a new-note launch, matched in onActivityResult.
     */
    private View.OnClickListener onWriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), EditNoteActivity.class);
            intent.putExtra("key_pro_purchased", proPurchased);
            startActivityForResult(intent, 201);
        }
    };

    private View.OnClickListener onEntryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view's parent is treated as the row, so its holder gives the adapter
            // position that is mapped to the stable note id.
            RecyclerView.ViewHolder viewHolder =
                    entriesRecyclerView.getChildViewHolder((View) view.getParent());
            long selectedEntryId = entriesAdapter.getItemId(viewHolder.getAdapterPosition());
            Intent intent = new Intent(getActivity(), EditNoteActivity.class);
            intent.putExtra("ui.notes.ARG_DIARY_ENTRY", selectedEntryId);
            intent.putExtra("key_pro_purchased", proPurchased);
            // Request code 202 marks editing an existing note; the id travels under the same key
            // the result for 201 is read from.
            startActivityForResult(intent, 202);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled edit, leaves the fragment
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 201:
                NoteEntry noteEntry = data.getParcelableExtra("ui.notes.ARG_DIARY_ENTRY");
                break;
        }
    }

    private void loadBanner(View view) {
        AdView mAdView = (AdView) view.findViewById(R.id.bottom_banner);
        // Network extras for the Flurry mediation adapter turn its logging off; capacity 1 matches
        // the single key.
        Bundle bundle = new Bundle(1);
        bundle.putBoolean("loggingEnabled", false);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(FlurryAdapter.class, bundle)
                .build();
        // Runs on each false emission, so a new ad is requested every time the status is delivered
        // as not purchased.
        mAdView.loadAd(adRequest);
    }
}
