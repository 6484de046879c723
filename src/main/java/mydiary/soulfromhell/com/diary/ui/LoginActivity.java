/*
 * Drives one PIN screen through flows chosen by an int intent extra: 0 checks the PIN and returns,
 * 1 and 3 set a new PIN by entering it twice, and 2 checks the PIN and then clears it. SimPinView
 * takes this activity as its listener, and a gesture detector on the enter key turns single taps
 * into onEnterPressed with the tap's screen coordinates. flowType, step and the first entry are
 * the shared state; they are saved and restored across recreation, and updateViews redraws from
 * them. Each flow logs analytics at start and at result, and every success returns RESULT_OK
 * carrying the flow type.
 */
package mydiary.soulfromhell.com.diary.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.f.a.SendCallback;
import com.soulfromhell.myvampdiary.R;
import com.wdullaer.materialdatetimepicker.Utils;
import com.zheko.base.ThemedActivity;

import java.util.HashMap;
import java.util.Map;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.helper.AuthHelper;
import mydiary.soulfromhell.com.diary.helper.RequestSender;
import mydiary.soulfromhell.com.diary.repository.PreferenceHelper;
import mydiary.soulfromhell.com.diary.ui.widgets.keyguard.PasswordTextView;
import mydiary.soulfromhell.com.diary.ui.widgets.keyguard.SimPinView;
import mydiary.soulfromhell.com.diary.util.AnimationUtils;

public class LoginActivity extends ThemedActivity implements SimPinView.KeyGuardActionListener {

    private ImageButton enterButton;
    private SimPinView simPinView;
    private PasswordTextView pinEntry;
    private ImageView appLogo;
    private View pinRow;
    /**
     * Stage of the two-entry flows: 1 while entering the new PIN and 2 while confirming it. The
     * other flows leave it at 1.
     */
    private int step = 1;
    /**
     * Selected flow, read from the intent on first creation and from saved state afterwards. It
     * decides the labels, the toolbar, back behaviour, enter handling and which analytics event is
     * logged.
     */
    private int flowType;
    private Handler handler;
    private TextView pinDescription;
    private TextView stepBack;
    /**
     * First entry of a new PIN, held between step 1 and step 2 and saved with the instance state.
     * It is null until step 1 completes and again after stepping back.
     */
    private String step1Pass;
    private Toolbar toolbar;
    private LinearLayout successWrapper;
    private ImageView successIcon;
    private TextView successLabel;
    /**
     * Watches touches on the enter key so that only a completed single tap submits the PIN.
     */
    private GestureDetectorCompat gestureDetector;
    /**
     * The bottom link has two roles. In flow 0 it offers a PIN reset by email; in flows 1 and 3 it
     * takes the user back from confirming to entering.
     */
    private View.OnClickListener stepBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (flowType == 0) {
                // The dialog is offered only when a recovery email is stored; without one, a tap
                // does nothing.
                if (!TextUtils.isEmpty(AuthHelper.getRecoveryEmail())) {
                    new MaterialDialog.Builder(LoginActivity.this).title(R.string.kg_forgot_pin)
                            .content(R.string.recovery_email_request).positiveText(R.string.send)
                            .negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            requestPinReset();
                        }
                    }).build().show();
                }
            } else if (flowType == 1 || flowType == 3) {
                // Dropping the first entry and decrementing step returns to step 1, so the next
                // enter press stores a fresh first PIN.
                step1Pass = null;
                step--;
                pinEntry.reset(true);
                // Runs in two phases. After a 150 ms delay the prompt fades while sliding 32 dp
                // right; then the first-step text slides in from 32 dp left while the back link
                // fades and drops 16 dp.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(pinDescription, View.ALPHA, 0.f))
                        .with(ObjectAnimator.ofFloat(pinDescription, View.TRANSLATION_X, Utils.dpToPx(32f, getResources())));
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        pinDescription.setText(R.string.kg_add_pin_description1);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(ObjectAnimator.ofFloat(pinDescription, View.ALPHA, 0.f, 1.f),
                                ObjectAnimator.ofFloat(pinDescription, View.TRANSLATION_X,
                                        -1 * Utils.dpToPx(32f, getResources()), 0f),
                                ObjectAnimator.ofFloat(stepBack, View.ALPHA, 0.0f),
                                ObjectAnimator.ofFloat(stepBack, View.TRANSLATION_Y,
                                        Utils.dpToPx(16f, getResources())));
                        animatorSet.setInterpolator(new DecelerateInterpolator());
                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The link is hidden only once its fade-out has finished.
                                stepBack.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        animatorSet.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.setStartDelay(150);
                animatorSet.start();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records start timing under this activity's class name before the superclass call;
        // onStart and onResume do the same.
        AppStartTrace.setLauncherActivityOnCreateTime("mydiary.soulfromhell.com.diary.ui.LoginActivity");
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A null bundle means a fresh launch, so the flow comes from the intent (default 0) and
        // the start event is logged once. On recreation the saved flow, step and first entry are
        // restored instead, and no start event is logged.
        if (savedInstanceState == null) {
            flowType = getIntent().getIntExtra(".LoginActivity.FLOW_TYPE", 0);
            logFlowStart();
        } else {
            flowType = savedInstanceState.getInt(".LoginActivity.FLOW_TYPE", 0);
            step = savedInstanceState.getInt(".LoginActivity.FLOW_STEP", 1);
            step1Pass = savedInstanceState.getString(".LoginActivity.STEP1_PASS");
        }

        // The detector must exist before any touch reaches the enter key, whose listener forwards
        // to it.
        gestureDetector = new GestureDetectorCompat(this, new SingleTapListener());

        // Views are bound first; updateViews then sets labels and toolbar from the restored or
        // intent state.
        initViews();
        updateViews();
    }

    @Override
    public void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("mydiary.soulfromhell.com.diary.ui.LoginActivity");
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        pinEntry = (PasswordTextView) findViewById(R.id.pinEntry);
        simPinView = (SimPinView) findViewById(R.id.keyguard_sim_pin_view);
        enterButton = (ImageButton) findViewById(R.id.key_enter);
        // Returning false lets the button handle the touch as usual, while the detector only looks
        // for a single tap to submit.
        enterButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        });
        // Starts hidden and is shown only once updateEnterButton receives non-empty input.
        enterButton.setVisibility(View.INVISIBLE);
        simPinView.setKeyGuardActionListener(this);
        appLogo = (ImageView) findViewById(R.id.app_logo);
        pinDescription = (TextView) findViewById(R.id.pin_description);
        pinRow = findViewById(R.id.row0);
        stepBack = (TextView) findViewById(R.id.step_back);
        stepBack.setOnClickListener(stepBackListener);
        successWrapper = (LinearLayout) findViewById(R.id.pin_success_wrapper);
        successIcon = (ImageView) findViewById(R.id.pin_success_icon);
        successLabel = (TextView) findViewById(R.id.pin_success_label);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow, shown only in flows 1 and 2, counts as an abandoned flow and is logged
            // as a failure.
            case android.R.id.home:
                logFlowResult(false);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void updateEnterButton(String s) {
        if (TextUtils.isEmpty(s)) {
            // Empty: fade out the button
            ViewCompat.animate(enterButton)
                    .alpha(0f)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            enterButton.setVisibility(View.INVISIBLE);
                        }
                    })
                    .start();
        } else {
            // Not empty: Show button if necessary; a new alpha animation also cancels a running
            // fade-out and its end action
            if (enterButton.getVisibility() != View.VISIBLE || enterButton.getAlpha() < 1f) {
                enterButton.setVisibility(View.VISIBLE);
                enterButton.animate().alpha(1f).start();
            }
        }

    }

    @Override
    public void onPinCleared() {

    }

    /**
     * Handles a submit using the tap's raw screen coordinates, which later seed the success
     * reveal. Flows 1 and 3 are handled in two steps and return early; every other flow falls
     * through to the PIN check below.
     */
    public void onEnterPressed(final int x, final int y) {
        // flows 1 and 3 set a new PIN in two steps: enter, then confirm
        if (flowType == 1 || flowType == 3) {
            // Step 1 stores the entry and advances to step 2. It then animates the prompt out 32
            // dp to the left and back in from 32 dp to the right, while the back link rises 16 dp
            // into view.
            if (step == 1) {
                step1Pass = pinEntry.getText();
                step++;
                pinEntry.reset(true);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(pinDescription, View.ALPHA, 0.f))
                        .with(ObjectAnimator.ofFloat(pinDescription, View.TRANSLATION_X, Utils.dpToPx(32f, getResources()) * -1));
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        pinDescription.setText(R.string.kg_add_pin_description2);
                        // The back link is made visible before it fades in from transparent, so it
                        // is drawn throughout its rise.
                        stepBack.setVisibility(View.VISIBLE);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(ObjectAnimator.ofFloat(pinDescription, View.ALPHA, 0f, 1f),
                                ObjectAnimator.ofFloat(pinDescription, View.TRANSLATION_X,
                                        Utils.dpToPx(32f, getResources()), 0f),
                                ObjectAnimator.ofFloat(stepBack, View.ALPHA, 0f, 1f),
                                ObjectAnimator.ofFloat(stepBack, View.TRANSLATION_Y,
                                        Utils.dpToPx(16f, getResources()), 0f));
                        animatorSet.setInterpolator(new DecelerateInterpolator());
                        animatorSet.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.setStartDelay(150);
                animatorSet.start();
                // Logged after step++, so this start event carries "Step 2".
                logFlowStart();
                return;
            } else if (step == 2) {
                // The confirmation must equal the stored first entry, and an empty first entry
                // never matches. On a mismatch step stays 2, so the user retries the confirmation
                // against the same first PIN.
                if (pinEntry == null || TextUtils.isEmpty(step1Pass) || !step1Pass.equals(pinEntry.getText())) {
                    pinEntry.reset(true);
                    AnimationUtils.createShakeAnimator(pinRow).start();
                    pinDescription.setText(R.string.kg_add_pin_no_match);
                    logFlowResult(false);
                } else {
                    // The result is set before the success animation; the animation's end sets the
                    // same result again and then finishes.
                    AuthHelper.savePin(step1Pass);
                    if (flowType == 3) {
                        // Flow 3 also calls setPasswordMigrated with true once the new PIN is
                        // saved.
                        PreferenceHelper.setPasswordMigrated(this, true);
                    }
                    Intent data = new Intent();
                    data.putExtra(".LoginActivity.FLOW_TYPE", flowType);
                    setResult(RESULT_OK, data);
                    playSuccessAnimation(x, y);
                }
                return;
            }
        }
        // Flows 0 and 2, and any other value, reach this check. Only 0 and 2 act on a correct PIN,
        // so any other flow value does nothing on success.
        if (AuthHelper.checkPin(pinEntry.getText())) {
            switch (flowType) {
                case 0:
                    logFlowResult(true);
                    // A correct PIN in flow 0 clears the ask-PIN flag and finishes at once, with
                    // no success animation.
                    AuthHelper.setAskPin(false);
                    Intent splashIntent = new Intent();
                    // The result carries the flow type under the same key the launching intent
                    // used.
                    splashIntent.putExtra(".LoginActivity.FLOW_TYPE", flowType);
                    setResult(RESULT_OK, splashIntent);
                    finish();
                    break;
                case 2:
                    // Flow 2 clears the stored PIN only after the current PIN has been verified.
                    AuthHelper.clearPin();
                    Intent result = new Intent();
                    result.putExtra(".LoginActivity.FLOW_TYPE", flowType);
                    setResult(RESULT_OK, result);
                    playSuccessAnimation(x, y);
                    break;
                default:
                    break;
            }
        } else {
            // A wrong PIN logs a failure, empties the entry and shakes the PIN row, leaving the
            // flow and step unchanged.
            logFlowResult(false);
            pinEntry.reset(true);
            AnimationUtils.createShakeAnimator(pinRow).start();
        }
    }

    @Override
    public void onPinCanceled() {

    }

    @Override
    public void onBackPressed() {
        // In flows 0 and 3, back sends the whole task to the background instead of finishing this
        // activity; flows 1 and 2 finish normally.
        if (flowType == 0 || flowType == 3) {
            logFlowResult(false);
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(null);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            flowType = savedInstanceState.getInt(".LoginActivity.FLOW_TYPE", 0);
            step = savedInstanceState.getInt(".LoginActivity.FLOW_STEP", 1);
            step1Pass = savedInstanceState.getString(".LoginActivity.STEP1_PASS");
            updateViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Both save overloads write the same three keys that onCreate and onRestoreInstanceState
        // read.
        outState.putInt(".LoginActivity.FLOW_TYPE", flowType);
        outState.putInt(".LoginActivity.FLOW_STEP", step);
        outState.putString(".LoginActivity.STEP1_PASS", step1Pass);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(".LoginActivity.FLOW_TYPE", flowType);
        outState.putInt(".LoginActivity.FLOW_STEP", step);
        outState.putString(".LoginActivity.STEP1_PASS", step1Pass);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets labels and toolbar from flowType and step. It only applies state, so running it again
     * after a restore gives the same screen.
     */
    private void updateViews() {
        switch (flowType) {
            case 0:
                appLogo.setVisibility(View.VISIBLE);
                pinDescription.setVisibility(View.GONE);
                // In flow 0 the back link becomes a forgot-PIN link, shown only when a recovery
                // email is stored.
                if (!TextUtils.isEmpty(AuthHelper.getRecoveryEmail())) {
                    stepBack.setVisibility(View.VISIBLE);
                    stepBack.setText(R.string.kg_forgot_pin);
                }
                break;
            case 1:
            case 3:
                appLogo.setVisibility(View.GONE);
                pinDescription.setVisibility(View.VISIBLE);
                pinDescription.setText(R.string.kg_add_pin_description1);
                successLabel.setText(R.string.kg_success_pin_set);
                if (step == 1) {
                    pinDescription.setText(R.string.kg_add_pin_description1);
                }
                // At step 2 the confirmation prompt and the back link replace the first-step
                // defaults set just above.
                if (step == 2) {
                    pinDescription.setText(R.string.kg_add_pin_description2);
                    stepBack.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                appLogo.setVisibility(View.GONE);
                pinDescription.setVisibility(View.VISIBLE);
                pinDescription.setText(R.string.kg_remove_pin_description);
                successLabel.setText(R.string.kg_success_pin_removed);
                break;
            default:
                break;
        }

        // Flows 0 and 3 hide the toolbar and so have no up arrow. Flows 1 and 2 install it as the
        // action bar with an up arrow and no title.
        switch (flowType) {
            case 0:
            case 3:
                toolbar.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                break;
        }
    }

    @TargetApi(21)
    private void playSuccessAnimation(int x, int y) {
        logFlowResult(true);
        Animator anim;
        successWrapper.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The reveal radius is the tap point's distance from the origin; a tap at (300, 400)
            // gives 500, grown over 700 ms.
            float finalRadius = (float) Math.hypot(x, y);
            anim = ViewAnimationUtils.createCircularReveal(successWrapper, x, y, 0, finalRadius);
            anim.setDuration(700);
        } else {
            // Before API 21 the overlay only fades from half to full opacity, with the default
            // duration.
            anim = ObjectAnimator.ofFloat(successWrapper, View.ALPHA, 0.5f, 1f);
        }
        anim.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        ObjectAnimator rot = ObjectAnimator.ofFloat(successIcon, View.ROTATION, 270f, 360f).setDuration(300);
        ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(successIcon, View.SCALE_X, 1.f).setDuration(300);
        ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(successIcon, View.SCALE_Y, 1.f).setDuration(300);
        rot.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        iconScaleX.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        iconScaleY.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());

        ObjectAnimator labelScaleX = ObjectAnimator.ofFloat(successLabel, View.SCALE_X, 1.f).setDuration(300);
        ObjectAnimator labelScaleY = ObjectAnimator.ofFloat(successLabel, View.SCALE_Y, 1.f).setDuration(300);
        labelScaleX.setStartDelay(100);
        labelScaleY.setStartDelay(100);
        labelScaleX.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        labelScaleY.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());

        final AnimatorSet as = new AnimatorSet();
        // playTogether groups the icon and label animators, and play(anim).before(rot) holds that
        // whole group until the reveal ends. The label's 100 ms delay counts from that point.
        as.playTogether(rot, iconScaleX, iconScaleY, labelScaleX, labelScaleY);
        as.play(anim).before(rot);
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // setResult must come before finish for the caller to receive it.
                Intent data = new Intent();
                data.putExtra(".LoginActivity.FLOW_TYPE", flowType);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        as.start();
    }

    /**
     * Exposes the current flow, which changes only on creation or restore.
     */
    public int getFlowType() {
        return flowType;
    }


    /**
     * Forwards a completed single tap on the enter key as a submit, passing raw screen
     * coordinates.
     */
    class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onEnterPressed((int) e.getRawX(), (int) e.getRawY());
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Logs the flow's start event, always with content type PIN. Flows 1 and 3 add the current
     * step as "Step 1" or "Step 2", and unknown flow values log nothing.
     */
    private void logFlowStart() {
        if (flowType == 0) {
            // Login
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "PIN");
            DiaryApplication.getInstance().getTracker().logEvent("login", bundle);
        } else if (flowType == 1) {
            // Sign up
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "PIN");
            bundle.putString("value", step == 1 ? "Step 1" : "Step 2");
            DiaryApplication.getInstance().getTracker().logEvent("sign_up", bundle);
        } else if (flowType == 2) {
            // Remove
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "PIN");
            DiaryApplication.getInstance().getTracker().logEvent("sign_out", bundle);
        } else if (flowType == 3) {
            // Migrate
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "PIN");
            bundle.putString("value", step == 1 ? "Step 1" : "Step 2");
            DiaryApplication.getInstance().getTracker().logEvent("migrate_pin", bundle);
        }
    }

    /**
     * Logs the same events as logFlowStart, adding a success flag as the text "true" or "false".
     */
    private void logFlowResult(boolean success) {
        if (flowType == 0) {
            // Login
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "PIN");
            bundle.putString("success", Boolean.toString(success));
            DiaryApplication.getInstance().getTracker().logEvent("login", bundle);
        } else if (flowType == 1) {
            // Sign up
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "PIN");
            bundle.putString("value", step == 1 ? "Step 1" : "Step 2");
            bundle.putString("success", Boolean.toString(success));
            DiaryApplication.getInstance().getTracker().logEvent("sign_up", bundle);
        } else if (flowType == 2) {
            // Remove
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "PIN");
            bundle.putString("success", Boolean.toString(success));
            DiaryApplication.getInstance().getTracker().logEvent("sign_out", bundle);
        } else if (flowType == 3) {
            // Migrate
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "PIN");
            bundle.putString("value", step == 1 ? "Step 1" : "Step 2");
            bundle.putString("success", Boolean.toString(success));
            DiaryApplication.getInstance().getTracker().logEvent("migrate_pin", bundle);
        }
    }

    /**
     * Asks RequestSender to send a reset-password message to the stored recovery email, passing
     * the stored PIN as security_pin. On success a snackbar appears over the keypad; on failure
     * the error text is only logged to the tracker as an exception.
     */
    private void requestPinReset() {
        Map<String, String> params = new HashMap<>();
        params.put("security_pin", AuthHelper.getPin());
        RequestSender.send(LoginActivity.this, AuthHelper.getRecoveryEmail(), "reset-password", params,
                new SendCallback() {
                    @Override
                    public void onSuccess() {
                        Snackbar.make(simPinView, R.string.recovery_email_sent,
                                Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(String error) {
                        DiaryApplication.getInstance().getTracker().logException(new Throwable(error));
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("mydiary.soulfromhell.com.diary.ui.LoginActivity");
        super.onResume();
    }
}
