/*
 * Hosts the diary app's home screen: a toolbar, a start-side navigation drawer that switches
 * between the diary list and the notes list or opens other screens, and an end-side drawer that
 * holds the tag filter. Dependencies are injected before anything else runs, and the billing view
 * model supplies two streams used later: pro status, which drives the remove-ads menu entry and a
 * once-per-version what's-new dialog, and SKU details, which fill in the price in the remove-ads
 * dialog. The billing presenter is attached at the end of creation and detached on destroy, and
 * calls back through navigate() to show that dialog. Settings and invite screens return through
 * onActivityResult, keyed by the request codes used when they were started. Remote config defaults
 * and a fetch are set up at creation, so the promo flag that navigate() reads has a value from the
 * start.
 */
package mydiary.soulfromhell.com.diary.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Property;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.appinvite.FirebaseAppInvite;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.soulfromhell.myvampdiary.R;
import com.zheko.theme.ThemeManager;
import com.zheko.base.ThemedActivity;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivity;
import mydiary.soulfromhell.com.diary.clean.diary.list.DiaryListFragment;
import mydiary.soulfromhell.com.diary.clean.filter.tags.view.FilterFragment;
import mydiary.soulfromhell.com.diary.clean.home.presentation.HomeContract;
import mydiary.soulfromhell.com.diary.clean.home.presentation.purchase.BillingPresenter;
import mydiary.soulfromhell.com.diary.clean.home.presentation.viewmodel.BillingViewModel;
import mydiary.soulfromhell.com.diary.repository.PreferenceHelper;
import mydiary.soulfromhell.com.diary.ui.notes.NoteFeedFragment;
import mydiary.soulfromhell.com.diary.ui.onboarding.LegacyPasswordActivity;
import mydiary.soulfromhell.com.diary.ui.preferences.PreferenceActivity;

import net.mediavrog.irr.DefaultRuleEngine;

/**
 * Acts as the fragment injector host, the filter fragment's callback target and the home
 * presenter's navigator, so the hosted fragments and the presenter reach back into this activity
 * through these interfaces.
 */
public class MainActivity extends ThemedActivity implements HasSupportFragmentInjector,
        FilterFragment.FilterCallback, HomeContract.HomeNavigator {

    private DrawerLayout drawerLayout;

    private NavigationView navigationView;

    private Toolbar toolbar;

    /**
     * Assigned in onCreate and observed only in navigate(), so it must be set before the presenter
     * can ask for the remove-ads dialog.
     */
    private LiveData<List<SkuDetails>> skuDetailsLiveData;
    private LiveData<Boolean> proPurchasedLiveData;

    /**
     * Last pro status seen by the onStart observer; it stays false until the first value arrives,
     * so the backup screen can get false even for a pro owner who opens it early.
     */
    private boolean proPurchased;
    private BillingViewModel billingViewModel;

    /**
     * Also receives drawer events through addDrawerListener, so its toolbar icon follows the start
     * drawer as it opens and closes.
     */
    private ActionBarDrawerToggle drawerToggle;
    private FrameLayout fragmentHolder;
    private FrameLayout filterHolder;

    /**
     * Left package-visible so the members injector in this package can assign these three fields
     * directly.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Inject
    BillingPresenter homePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("mydiary.soulfromhell.com.diary.ui.MainActivity");
        // Injection runs before super.onCreate so the fields are set before any restored fragment
        // asks this activity for its injector.
        AndroidInjection.inject(this);
        // Night mode is applied before super.onCreate and setContentView, so the views are
        // inflated with the right theme.
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before showDiaryList, which needs fragmentHolder, and before setCheckedItem,
        // which needs navigationView; both are looked up here.
        initFragments();
        billingViewModel = ViewModelProviders.of(this, viewModelFactory).get(BillingViewModel.class);
        showDiaryList();
        navigationView.setCheckedItem(R.id.nav_diary);

        skuDetailsLiveData = billingViewModel.getSkuDetails();
        proPurchasedLiveData = billingViewModel.getProStatus();
        // Sets the remote config defaults early, so navigate() can read the promo flag even if the
        // fetch has not finished.
        setupRemoteConfig();
        setupDynamicLinks();
        // Attached last, once the views and LiveData fields it may reach through navigate() exist.
        homePresenter.attachView(this);
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("mydiary.soulfromhell.com.diary.ui.MainActivity");
        super.onStart();
        // The drawer marks the section on screen: notes after the notes list, else the diary.
        navigationView.setCheckedItem(getSupportFragmentManager().findFragmentById(fragmentHolder.getId())
                instanceof NoteFeedFragment ? R.id.nav_notes_tasks : R.id.nav_diary);
        // Closed without animation, so a drawer left open when the screen was left is already shut
        // when it is shown again.
        drawerLayout.closeDrawer(Gravity.START, false);

        // The observer of the last start is replaced by a new one on every start. The callback
        // keeps proPurchased current for the backup screen, hides the remove-ads entry once pro is
        // owned, and gives the what's-new dialog its purchase state.
        proPurchasedLiveData.removeObservers(MainActivity.this);
        proPurchasedLiveData.observe(MainActivity.this, proPurchased -> {
            MainActivity.this.proPurchased = proPurchased;
            // The remove-ads entry is hidden for pro owners and shown again if the status turns
            // false.
            navigationView.getMenu().findItem(R.id.remove_ads).setVisible(!proPurchased);
            showWhatsNewDialog(proPurchased);
        });

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("mydiary.soulfromhell.com.diary.ui.MainActivity");
        super.onResume();
        // Check migration for legacy password
        checkLegacyPassword();
    }

    /**
     * Sets up the views first, then makes sure the end-side filter drawer holds a FilterFragment.
     */
    private void initFragments() {
        initViews();
        fragmentHolder = findViewById(R.id.fragment_holder);
        filterHolder = findViewById(R.id.filter);
        ViewCompat.setFitsSystemWindows(filterHolder, true);

        // After recreation the fragment manager has already restored the filter fragment, so a new
        // one is added only when none is there, which avoids stacking a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentById(filterHolder.getId());
        if (fragment == null || !(fragment instanceof FilterFragment)) {
            FilterFragment filterFragment = FilterFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(filterHolder.getId(), filterFragment).commit();
        }
    }

    /**
     * Wires the toolbar, the start-drawer toggle and the menu listener, then colours the drawer
     * items with the theme accent.
     */
    private void initViews() {
        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.nav_drawer_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            handleNavigationItem(item);
            return true;
        });

        int accentColor = ContextCompat.getColor(this, ThemeManager.getInstance().getAccentColor().getColorRes());
        // State lists are matched in order and the first matching set wins; the empty set matches
        // every state and so must come last. For example, a checked item gets the accent colour,
        // and an item with no listed state falls through to nav_drawer_item.
        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_pressed},
                        new int[] { android.R.attr.state_checked },
                        new int[] { android.R.attr.state_activated },
                        new int[] { }
                }, new int[] {
                accentColor, accentColor, accentColor, ContextCompat.getColor(this, R.color.nav_drawer_item)
        });
        navigationView.setItemTextColor(colorStateList);
        navigationView.setItemIconTintList(colorStateList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        boolean result;
        switch (item.getItemId()) {
            // Opens the end-side filter drawer from the toolbar action.
            case R.id.action_filter :
                drawerLayout.openDrawer(Gravity.END);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's icon with the drawer state once the layout has been restored, for
        // example showing it as open when the drawer was open before recreation.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can update its drawable after a rotation or similar change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so the presenter no longer holds this view while it is
        // being torn down.
        homePresenter.detachView();
        super.onDestroy();
    }

    /**
     * Handles every drawer selection; only the two list sections set the toolbar title, and every
     * item, including an unknown id, closes the drawers at the end.
     */
    public void handleNavigationItem(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.nav_diary:
                toolbar.setTitle(item.getTitle());
                showDiaryList();
                break;

            case R.id.nav_notes_tasks:
                toolbar.setTitle(item.getTitle());
                showNotesList();
                break;

            case R.id.remove_ads:
                // Only the presenter is told here; the dialog comes back through navigate() if the
                // presenter calls it.
                homePresenter.removeAds();
                break;

            case R.id.nav_backup:
                Intent backupRestoreIntent = new Intent(this, BackupRestoreActivity.class);
                // Passes the last observed pro status under the key the backup screen reads.
                backupRestoreIntent.putExtra("key_pro_purchased", proPurchased);
                startActivity(backupRestoreIntent);
                break;

            case R.id.nav_settings:
                // Request code 400 is matched in onActivityResult, which recreates this screen
                // when settings return.
                startActivityForResult(new Intent(this, PreferenceActivity.class), 400);
                break;

            case R.id.invite_friends:
                sendInvite();
                break;

            case R.id.nav_rate_app:
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                // Without an activity that handles the market URI, startActivity would throw, so a
                // toast is shown instead and the rating is tracked only when the store is actually
                // opened.
                if (marketIntent.resolveActivity(getPackageManager()) != null) {
                    DefaultRuleEngine.trackRated(DiaryApplication.getInstance());
                    startActivity(marketIntent);
                } else
                    Toast.makeText(this, R.string.err_no_play_store_activity, Toast.LENGTH_SHORT).show();
                break;
        }

        drawerLayout.closeDrawers();
    }

    /**
     * Swaps in the diary list only when another fragment, or none, fills the holder, so choosing
     * the current section again keeps the list and does not log a second view event.
     */
    private void showDiaryList() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(fragmentHolder.getId());
        if (fragment == null || (fragment != null && !(fragment instanceof DiaryListFragment))) {
            DiaryListFragment diaryListFragment = DiaryListFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(fragmentHolder.getId(), diaryListFragment).commit();

            // Log section of viewed diary items.
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "diary");
            DiaryApplication.getInstance().getTracker().logEvent("view_item_list", bundle);
        }
        // The filter drawer is unlocked here and locked closed by showNotesList, so it can be
        // swiped open only in the diary section.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
    }

    /**
     * Same pattern as showDiaryList, for the notes list; the end drawer is locked closed because
     * the tag filter is set up for the diary.
     */
    private void showNotesList() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(fragmentHolder.getId());
        if (fragment == null || (fragment != null && !(fragment instanceof NoteFeedFragment))) {
            NoteFeedFragment noteFeedFragment = NoteFeedFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(fragmentHolder.getId(), noteFeedFragment).commit();

            // Log section of viewed notes items.
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "note");
            DiaryApplication.getInstance().getTracker().logEvent("view_item_list", bundle);
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
    }

    private void checkLegacyPassword() {
        // Check migration password
        if (PreferenceHelper.needsPasswordMigration(this)) {
            startActivity(new Intent(this, LegacyPasswordActivity.class));
        }
    }

    @Override
    public void onFilterDone() {
        // Called by the filter fragment when the user is done, to close the end-side drawer that
        // holds it.
        drawerLayout.closeDrawer(Gravity.END);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 400 comes from the settings screen; recreate rebuilds the activity so changed
        // settings take effect, and the drawers are closed as well.
        if (requestCode == 400) {
            recreate();

            drawerLayout.closeDrawers();
        } else if (requestCode == 500) {
            // Code 500 comes from sendInvite; a cancelled invite gives a result other than
            // RESULT_OK and is ignored.
            if (resultCode == RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                homePresenter.onInvitationsSent(Arrays.asList(ids));
            }
        } else {
            // Other request codes go to the base class, which passes results on to fragments that
            // started activities for a result.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Shows at most one dialog per stored version: the version is written before the switch, so it
     * counts as seen even when nothing is shown, for example for a pro owner, and later pro status
     * changes pass through without showing it again.
     */
    private void showWhatsNewDialog(final boolean purchased) {
        // getPreferences uses a file private to this activity, separate from the app's default
        // preferences.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        int lastSeenVersion = preferences.getInt("what_new_version", 0);
        int version = 32000;

        // A fresh install reads 0, so the check passes on first launch as well.
        if (lastSeenVersion < version) {

            preferences.edit().putInt("what_new_version", version).apply();

            MaterialDialog dialog;
            switch (version) {
                case 31700:
                    dialog = new MaterialDialog.Builder(this)
                            .customView(R.layout.dialog_what_new, false)
                            .positiveText("Ok")
                            .build();

                    View view = dialog.getCustomView();

                    Toolbar tb = view.findViewById(R.id.demo_toolbar);
                    tb.setTitle(R.string.app_name);
                    tb.inflateMenu(R.menu.menu_diary_list);
                    tb.setOnMenuItemClickListener(item -> false);

                    Property<Toolbar, Integer> property = new Property<Toolbar, Integer>(int.class, "backgroundColor") {
                        @Override
                        public Integer get(Toolbar object) {
                            return ((ColorDrawable) MainActivity.this.toolbar.getBackground()).getColor();
                        }

                        @Override
                        public void set(Toolbar object, Integer value) {
                            object.setBackgroundColor(value);
                        }
                    };

                    AnimatorSet animatorSet = new AnimatorSet();

                    int origin = ContextCompat.getColor(this, R.color.primary);
                    List<Animator> animators = new ArrayList<>();
                    List<Integer> list = ThemeManager.PrimaryColor.getColors(this);
                    list.add(0, origin);
                    list.add(origin);

                    for (int i = 0; i < list.size() - 1; i++) {
                        ObjectAnimator animator = ObjectAnimator.ofInt(tb, property, list.get(i), list.get(i + 1));
                        animator.setEvaluator(new ArgbEvaluator());
                        animator.setDuration(500);
                        animator.setInterpolator(new LinearInterpolator());
                        animators.add(animator);
                    }

                    animatorSet.setStartDelay(500);
                    animatorSet.playSequentially(animators);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animatorSet.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(tb, property, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00);
                    objectAnimator.setEvaluator(new ArgbEvaluator());
                    objectAnimator.setDuration(5000);
                    objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    objectAnimator.setRepeatMode(ValueAnimator.RESTART);
                    objectAnimator.setInterpolator(new LinearInterpolator());

                    TextView title = view.findViewById(R.id.what_new_title);
                    TextView description = view.findViewById(R.id.what_new_description);
                    title.setText(R.string.what_new_title_v31701);
                    description.setText(R.string.what_new_description_v31701);

                    dialog.setOnShowListener(shownDialog -> {
                        animatorSet.start();
                    });

                    dialog.setOnDismissListener(dismissedDialog -> {
                        animatorSet.end();
                    });

                    dialog.show();
                    break;

                case 31900:
                    if (!purchased) {
                        dialog = new MaterialDialog.Builder(this)
                                .customView(R.layout.dialog_remove_ads, false)
                                .positiveText(R.string.learn_more)
                                .onPositive((promoDialog, which) -> {

                                    homePresenter.removeAds();
                                })
                                .negativeText(R.string.cancel)
                                .build();

                        view = dialog.getCustomView();

                        title = view.findViewById(R.id.what_new_title);
                        description = view.findViewById(R.id.what_new_description);

                        view.findViewById(R.id.promo_text).setVisibility(View.GONE);
                        view.findViewById(R.id.price).setVisibility(View.GONE);

                        title.setText(R.string.what_new_title_v31701);
                        description.setText(R.string.what_new_description_v31900);

                        dialog.show();
                    }
                    break;

                case 32000:
                    if ("vampDiary".equalsIgnoreCase("myDiary")) {
                        dialog = new MaterialDialog.Builder(this)
                                .customView(R.layout.dialog_what_new, false)
                                .positiveText("Ok")
                                .build();

                        view = dialog.getCustomView();

                        tb = view.findViewById(R.id.demo_toolbar);
                        tb.setVisibility(View.INVISIBLE);

                        title = view.findViewById(R.id.what_new_title);
                        description = view.findViewById(R.id.what_new_description);
                        title.setText(R.string.what_new_title_v31701);
                        description.setText(R.string.what_new_description_v32000);

                        dialog.show();

                    } else {

                        // The remove-ads promo is offered only to users without pro; the promo
                        // text and price views are hidden because this dialog reuses the
                        // remove-ads layout only for its title, body and buttons.
                        if (!purchased) {
                            dialog = new MaterialDialog.Builder(this)
                                    .customView(R.layout.dialog_remove_ads, false)
                                    .positiveText(R.string.learn_more)
                                    .onPositive((promoDialog, which) -> {

                                        homePresenter.removeAds();
                                    })
                                    .negativeText(R.string.cancel)
                                    .build();

                            view = dialog.getCustomView();

                            title = view.findViewById(R.id.what_new_title);
                            description = view.findViewById(R.id.what_new_description);

                            view.findViewById(R.id.promo_text).setVisibility(View.GONE);
                            view.findViewById(R.id.price).setVisibility(View.GONE);

                            title.setText(R.string.what_new_title_v31701);
                            String descrText = getString(R.string.what_new_description_v32000);
                            // Two descriptions are joined with a blank line between them, the
                            // newer one first.
                            descrText += "\n\n" + getString(R.string.what_new_description_v31900);
                            description.setText(descrText);

                            dialog.show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds an app invite with the app's title, message, deep link, image and call-to-action
     * strings, and an empty map of referral parameters.
     */
    private void sendInvite() {
        Map<String, String> referalParams = new HashMap<>();
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title, getString(R.string.app_name)))
                .setMessage(getString(R.string.invitation_message))
                .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
                .setCustomImage(Uri.parse(getString(R.string.invitation_custom_image)))
                .setCallToActionText(getString(R.string.invitation_cta))
                .setAdditionalReferralParameters(referalParams)
                .build();
        // Request code 500 is the one onActivityResult reads the sent invitation ids for.
        startActivityForResult(intent, 500);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        // Returns the dispatcher that Dagger injected into this activity; fragments hosted here
        // get their own injections through it.
        return fragmentInjector;
    }

    private void setupRemoteConfig() {

        // With developer mode off, the check below keeps the one-hour cache.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettings(configSettings);

        Map<String, Object> defaultConfigMap = new HashMap<>();
        // These defaults give navigate() false for the promo flag and the default promo text until
        // fetched values are activated.
        defaultConfigMap.put(getString(R.string.pro_promo_enabled), false);
        defaultConfigMap.put(getString(R.string.pro_promo_text), getString(R.string.default_pro_promo_text));
        FirebaseRemoteConfig.getInstance().setDefaults(defaultConfigMap);

        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (FirebaseRemoteConfig.getInstance().getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // Within the cache window the fetch is answered from the local cache instead of the
        // service.
        FirebaseRemoteConfig.getInstance().fetch(cacheExpiration)
                .addOnCompleteListener(this, task -> {
                    // Fetched values become visible to getBoolean and getString only after
                    // activation, and only when the fetch succeeded; the listener is scoped to
                    // this activity, so it is dropped when the activity stops.
                    if (task.isSuccessful()) {
                       // Activate params fetched from the service
                        FirebaseRemoteConfig.getInstance().activateFetched();
                    }
                });
    }

    private void setupDynamicLinks() {
        // Reads any dynamic link carried by the intent that started this activity; the result is
        // null when there is none.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        handleDynamicLink(pendingDynamicLinkData);
                    }

                    private void handleDynamicLink(PendingDynamicLinkData pendingDynamicLinkData) {
                        if (pendingDynamicLinkData != null) {
                            pendingDynamicLinkData.getLink();
                            FirebaseAppInvite invite
                                    = FirebaseAppInvite.getInvitation(pendingDynamicLinkData);
                            if (invite != null) {
                                String invitationId = invite.getInvitationId();
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                });
    }

    /**
     * Builds and shows the remove-ads dialog each time the presenter calls it; the positive button
     * asks the billing view model to check the pro version.
     */
    @Override
    public void navigate() {
        // The remove_ads_logic
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_remove_ads, false)
                .positiveText(R.string.menu_remove_ads)
                .onPositive((dialog1, which) -> {
                    billingViewModel.checkProVersion();
                })
                .negativeText(R.string.cancel)
                .build();

        View view = dialog.getCustomView();

        TextView title = view.findViewById(R.id.what_new_title);
        TextView description = view.findViewById(R.id.what_new_description);
        TextView promoText = view.findViewById(R.id.promo_text);
        TextView price = view.findViewById(R.id.price);

        title.setText(R.string.menu_remove_ads);
        description.setText(R.string.remove_ads_description);
        boolean promoEnabled = FirebaseRemoteConfig.getInstance()
                .getBoolean(getString(R.string.pro_promo_enabled));

        // The promo line appears only when remote config enables it, with its text also from
        // remote config, falling back to the defaults set in setupRemoteConfig.
        if (promoEnabled) {
            String propEnabledValue = FirebaseRemoteConfig.getInstance()
                    .getString(getString(R.string.pro_promo_text));
            promoText.setText(propEnabledValue);
            promoText.setVisibility(View.VISIBLE);
        } else {
            promoText.setVisibility(View.GONE);
        }

        // Listen for SKU details, in place of an earlier dialog's listener.
        skuDetailsLiveData.removeObservers(this);
        // The price stays empty until SKU details arrive; a null list is skipped, and the price is
        // copied from the entry whose SKU id matches ignoring case.
        skuDetailsLiveData.observe(this, l -> {
            if (l != null) {
                for (SkuDetails sd : l) {
                    if (sd.getSku().equalsIgnoreCase("com.darkdiary.pro_version")) {
                        price.setText(sd.getPrice());
                    }
                }
            }
        });

        dialog.show();
    }
}
