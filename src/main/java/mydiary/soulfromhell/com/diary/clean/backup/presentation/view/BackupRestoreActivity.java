/*
 * Lists backup files from external storage and lets the user create a backup, restore one by
 * merging or by a confirmed non-merging restore, and delete files through the list adapter.
 * Loading the list and creating a backup both go through requestStoragePermission with a request
 * code; once write permission is held, that code picks which of the two runs. An AsyncTaskLoader
 * scans two directories off the main thread, and every successful create reloads the list. The
 * injected presenter does the create and restore work and calls back into this class's
 * progress-dialog and snackbar methods.
 */
package mydiary.soulfromhell.com.diary.clean.backup.presentation.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.ads.mediation.flurry.FlurryAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.soulfromhell.myvampdiary.R;
import com.zheko.base.ThemedActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.BackupContract;
import mydiary.soulfromhell.com.diary.di.DaggerBackupRestoreComponent;
import mydiary.soulfromhell.com.diary.model.Backup;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.DividerItemDecoration;
import mydiary.soulfromhell.com.diary.util.FileUtils;
import mydiary.soulfromhell.com.diary.util.PermissionUtils;
import mydiary.soulfromhell.com.diary.util.ViewUtils;

public class BackupRestoreActivity extends ThemedActivity implements BackupContract.BackupView {

    /**
     * These request codes come back to onRequestPermissionsResult and tell it whether the grant
     * was asked for to load the list or to create a backup.
     */
    private static final int PERMISSION_REQUEST_WRITE_SD_LIST = 5000;
    private static final int PERMISSION_REQUEST_WRITE_SD_CREATE = 5001;

    private FloatingActionButton createFab;
    private Toolbar toolbar;
    /**
     * When true, the banner ad is hidden. It is read from the launching intent on first start and
     * from the saved state after recreation.
     */
    private boolean proPurchased;
    /**
     * The adapter sets this on every row. getChildViewHolder maps the tapped row view to its
     * holder, whose bound backup is offered for restore.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BackupListAdapter.BackupViewHolder holder = (BackupListAdapter.BackupViewHolder)
                    backupsList.getChildViewHolder(view);
            showRestoreDialog(holder.getBackup());
        }
    };
    private RecyclerView backupsList;
    private BackupListAdapter adapter;
    /**
     * Holds the last list the loader delivered. The adapter keeps the same instance, so row
     * deletions also show here.
     */
    private List<Backup> backups;
    private MaterialDialog progressDialog;
    private AdView adView;

    @Inject
    BackupContract.BackupPresenter presenter;
    private TextView permissionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivity");
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);

        if (savedInstanceState == null) {
            proPurchased = getIntent().getBooleanExtra("key_pro_purchased", false);
        } else {
            proPurchased = savedInstanceState.getBoolean("key_pro_purchased", false);
        }

        backups = new ArrayList<>();

        // Injection must run before attachView, which uses the presenter field.
        DaggerBackupRestoreComponent.builder()
                .appComponent(DiaryApplication.getInstance().getAppComponent())
                .build()
                .injectBackupRestoreActivity(this);
        presenter.attachView(this);
        initViews();

        // Loads the list right away if storage permission is already held; otherwise it asks for
        // the permission first.
        requestStoragePermission(PERMISSION_REQUEST_WRITE_SD_LIST);

        if (proPurchased) {
            findViewById(R.id.backup_banner).setVisibility(View.GONE);
        } else {
            loadBannerAd();
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivity");
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivity");
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Detaching first lets the presenter's attach checks drop results that arrive during
        // teardown; destroy then unsubscribes its use cases.
        presenter.detachView();
        presenter.destroy();
        if (adView != null) {
            adView.destroy();
        }
        // A progress dialog still showing when the activity is destroyed would leak its window.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Both overloads write the same flag, so it is saved whichever one the system calls.
        saveState(outState);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        saveState(outState);
        super.onSaveInstanceState(outState);
    }

    private void saveState(Bundle outState) {
        outState.putBoolean("key_pro_purchased", proPurchased);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in setupToolbar, just closes this screen.
            case android.R.id.home:
                finish();
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first result is checked, which matches the single permission each request asks
        // for. An empty result array, which the system returns when a request is interrupted,
        // counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permsRequestCode == PERMISSION_REQUEST_WRITE_SD_LIST) {
                loadBackupList();
            } else if (permsRequestCode == PERMISSION_REQUEST_WRITE_SD_CREATE) {
                createBackup();
            }

            // After a grant, the denial notice fades out and is set to GONE only when the
            // animation ends, so it stays laid out while it fades.
            if (permissionText.getVisibility() == View.VISIBLE) {
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(permissionText,
                        View.ALPHA, 1f, 0f);
                fadeOut.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
                fadeOut.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        permissionText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                fadeOut.start();
            }

        } else {
            showPermissionDenied();
        }
    }

    private void loadBannerAd() {
        adView = (AdView) findViewById(R.id.backup_banner);
        // Passes loggingEnabled=false as network extras for the Flurry mediation adapter.
        Bundle bundle = new Bundle(1);
        bundle.putBoolean("loggingEnabled", false);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(FlurryAdapter.class, bundle)
                .build();
        adView.loadAd(adRequest);
    }

    private void initViews() {
        setupToolbar();
        setupRecyclerView();

        createFab = (FloatingActionButton) findViewById(R.id.fab_create_backup);
        createFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The create button also goes through the permission check; with the permission
                // held it calls createBackup directly.
                requestStoragePermission(PERMISSION_REQUEST_WRITE_SD_CREATE);
            }
        });

        permissionText = (TextView) findViewById(R.id.permission_not_granted);
        // The notice joins the rationale text and the denial text. Tapping it opens this app's
        // system settings page, where the permission can be granted by hand.
        permissionText.setText(getString(R.string.write_sd_backup_rationale,
                getString(R.string.app_name)) + "\n"
                + getString(R.string.write_sd_backup_denied));
        permissionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // Keeps the settings screen out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new BackupListAdapter(itemClickListener);
        // Stable ids come from BackupListAdapter.getItemId, which returns the file's last-modified
        // time. They let the item animator match rows across setBackups reloads.
        adapter.setHasStableIds(true);
        backupsList = (RecyclerView) findViewById(R.id.backups_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        backupsList.setLayoutManager(layoutManager);
        backupsList.setItemAnimator(new DefaultItemAnimator());
        int dividerSize = ViewUtils.dpToPx(DiaryApplication.getInstance(), 1);
        backupsList.addItemDecoration(new DividerItemDecoration(this,
                ContextCompat.getColor(this, R.color.divider),
                dividerSize, LinearLayoutManager.VERTICAL));
        backupsList.setAdapter(adapter);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Runs on the loader's background thread and scans two folders at the external storage root.
     * "MyDiary" contributes only regular files ending in ".dr"; "DiaryApp" also accepts ".zip" and
     * ".diary". Missing folders are skipped, and a null listFiles result, such as for an
     * unreadable folder, is treated as empty. Each matching file becomes a Backup built from its
     * base name, absolute path, length and modification time.
     */
    private ArrayList<Backup> scanBackupFiles() {
        ArrayList<Backup> backups = new ArrayList<>();
        File backupDir = new File(Environment.getExternalStorageDirectory(), "MyDiary");
        if (backupDir.exists()) {
            File[] backupFiles = backupDir.listFiles();
            if (backupFiles != null) {
                for (File file : backupFiles) {
                    if (file.isFile() && file.getAbsolutePath().endsWith(".dr")) {
                        backups.add(new Backup(FileUtils.getBaseName(file),
                                file.getAbsolutePath(),
                                file.length(), file.lastModified()));
                    }
                }
            }
        }
        File diaryAppDir = new File(Environment.getExternalStorageDirectory(), "DiaryApp");
        if (diaryAppDir.exists()) {
            File[] backupFiles = diaryAppDir.listFiles();
            if (backupFiles != null) {
                for (File file : backupFiles) {
                    if (file.isFile() && (file.getAbsolutePath().endsWith(".dr")
                            || file.getAbsolutePath().endsWith(".zip")
                            || file.getAbsolutePath().endsWith(".diary"))) {
                        backups.add(new Backup(FileUtils.getBaseName(file),
                                file.getAbsolutePath(),
                                file.length(), file.lastModified()));
                    }
                }
            }
        }

        // newest first
        Collections.sort(backups, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByDate((Backup) o1, (Backup) o2);
            }

            public int compareByDate(Backup lhs, Backup rhs) {
                return lhs.getLastModified() < rhs.getLastModified() ? 1
                        : (lhs.getLastModified() == rhs.getLastModified() ? 0 : -1);
            }
        });
        return backups;
    }

    private void loadBackupList() {
        // restartLoader with id 155 discards any earlier load, so a reload after a create replaces
        // the old result. AsyncTaskLoader's default onStartLoading does not load anything, so
        // forceLoad is what starts the scan.
        getSupportLoaderManager().restartLoader(155, null,
                new LoaderManager.LoaderCallbacks<List<Backup>>() {
                    @Override
                    public void onLoadFinished(Loader<List<Backup>> loader, List<Backup> data) {
                        deliverBackups(loader, data);
                    }

                    @Override
                    public Loader<List<Backup>> onCreateLoader(int id, Bundle args) {
                        return new AsyncTaskLoader<List<Backup>>(BackupRestoreActivity.this) {
                            @Override
                            public List<Backup> loadInBackground() {

                                return loadBackups();
                            }

                            public List<Backup> loadBackups() {
                                return scanBackupFiles();
                            }
                        };
                    }

                    public void deliverBackups(Loader<List<Backup>> loader, List<Backup> data) {
                        // Runs on the main thread. Afterwards the field and the adapter both hold
                        // the loader's list.
                        backups = data;
                        adapter.setBackups(data);
                    }

                    @Override
                    public void onLoaderReset(Loader<List<Backup>> loader) {
                        // On reset the adapter gets a new empty list in place of the loader's
                        // data.
                        adapter.setBackups(new ArrayList<Backup>());
                    }
                }).forceLoad();
    }

    /**
     * Both request codes enter here. With the permission held, the matching action runs now.
     * Otherwise the rationale dialog or the system prompt is shown, and the answer arrives in
     * onRequestPermissionsResult with the same code. When the permission is held, codes other than
     * the two constants do nothing.
     */
    private void requestStoragePermission(int requestCode) {
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (requestCode == PERMISSION_REQUEST_WRITE_SD_LIST) {
                loadBackupList();
            } else if (requestCode == PERMISSION_REQUEST_WRITE_SD_CREATE) {
                createBackup();
            }
        } else {
            // This returns false on a first request, so the system prompt shows directly. It also
            // returns false after the user chose not to be asked again; the request is then denied
            // at once and the settings notice appears.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(requestCode);
            } else {
                launchPermissionRequest(requestCode);
            }
        }
    }

    private void launchPermissionRequest(int requestCode) {
        ActivityCompat
                .requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
    }

    private void showPermissionRationale(final int requestCode) {
        new MaterialDialog.Builder(this)
                .content(getString(R.string.write_sd_backup_rationale,
                        getString(R.string.app_name)))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        launchPermissionRequest(requestCode);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Declining the rationale shows the same notice as a system denial,
                        // without prompting.
                        showPermissionDenied();
                    }
                })
                .show();
    }

    private void showPermissionDenied() {
        // The notice is made visible before the fade starts, so the alpha animation from 0 to 1
        // runs on a shown view.
        permissionText.setVisibility(View.VISIBLE);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(permissionText,
                View.ALPHA, 0f, 1f);
        fadeIn.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        fadeIn.start();
    }

    private void createBackup() {
        presenter.createBackup();
    }

    /**
     * A null backup is ignored. The positive button restores with merge true, and the neutral
     * button cancels. The negative button, labelled with the delete string, opens a second
     * confirmation; only that dialog's positive button restores with merge false.
     */
    private void showRestoreDialog(final Backup backup) {
        if (backup != null) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.restore_backup_title, backup.getName()))
                    .content(R.string.restore_backup_content)
                    .positiveText(R.string.merge)
                    .negativeText(R.string.delete)
                    .neutralText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            presenter.restoreBackup(backup, true);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            new MaterialDialog.Builder(BackupRestoreActivity.this)
                                    .title(R.string.delete)
                                    .content(R.string.backup_restore_delete_confirmation)
                                    .positiveText(R.string.delete)
                                    .negativeText(R.string.cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            presenter.restoreBackup(backup, false);
                                        }
                                    })
                                    .show();
                        }
                    })
                    .show();
        }
    }

    private void showProgressDialog(String name) {
        // Shows a non-cancelable indeterminate dialog. Each call replaces the field, so
        // dismissProgressDialog closes only the most recent dialog.
        progressDialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(name)
                .progress(true, 0)
                .show();
    }

    private void dismissProgressDialog() {
        // The null and isShowing checks let this be called from onDestroy and from both hide
        // callbacks, whether or not a dialog is open.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showRestoreSuccess(String name) {
        Snackbar.make(backupsList, getString(R.string.backup_restore_completed, name),
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showRestoreError(String name) {
        Snackbar.make(backupsList, getString(R.string.backup_restore_error, name),
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onBackupCreated(String filename) {
        // A successful create only triggers a rescan, so the new file appears through the reload
        // and sorts to the top if it has the latest modification time.
        loadBackupList();
    }

    @Override
    public void showCreateError() {
        Snackbar.make(backupsList, R.string.backup_create_error,
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showCreateInProgress() {
        showProgressDialog(getString(R.string.backup_create_in_progress));
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showRestoreInProgress(String name) {
        showProgressDialog(getString(R.string.backup_restore_in_progress, name));
    }

    @Override
    public void hideRestoreProgress() {
        dismissProgressDialog();
    }
}
