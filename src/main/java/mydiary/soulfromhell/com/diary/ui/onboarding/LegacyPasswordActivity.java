/*
 * Gate for migrating from the legacy app: the user must type the old password, or the answer to a
 * stored security question, before the login screen opens in flow type 3. onCreate loads the
 * question and answer from LegacyMigrator, builds the views and logs a start event. The
 * forgot-password link flips recoveryMode, which changes the description, the hint and the value
 * submitListener compares the input with. Every wrong entry, success or back press logs a
 * "migrate_pin" analytics event carrying a success flag, and success opens LoginActivity and
 * closes this screen. The AppStartTrace calls record startup timings for Firebase Performance
 * under this class name.
 */
package mydiary.soulfromhell.com.diary.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.soulfromhell.myvampdiary.R;
import com.zheko.base.ThemedActivity;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.database.legacy.LegacyMigrator;
import mydiary.soulfromhell.com.diary.ui.LoginActivity;

public class LegacyPasswordActivity extends ThemedActivity {

    /**
     * Read once in onCreate; if either one is empty the recovery link is hidden, so recovery mode
     * cannot be entered.
     */
    private String secretQuestion;
    private String secretAnswer;

    private TextView descriptionText;
    private TextInputLayout passwordLayout;
    private TextInputEditText passwordInput;
    private TextView forgotPasswordButton;
    private TextView nextButton;

    /**
     * False means password mode; each tap on the link flips it, and the typed text is left as it
     * is.
     */
    private boolean recoveryMode = false;

    private View.OnClickListener toggleModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            recoveryMode = !recoveryMode;

            if (recoveryMode) {
                forgotPasswordButton.setText(R.string.enter_password);
                // The stored question is formatted into the string resource so the user sees what
                // to answer.
                descriptionText.setText(
                        getString(R.string.secret_question, secretQuestion)
                );
                passwordLayout.setHint(getString(R.string.secret_question_answer_hint));
            } else {
                forgotPasswordButton.setText(R.string.forgot_password);
                descriptionText.setText(
                        getString(R.string.lp_description, getString(R.string.app_name))
                );
                passwordLayout.setHint(getString(R.string.old_password));
            }
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (recoveryMode) {
                // Recovery without a stored question or answer returns silently, without an error
                // or an event.
                if (TextUtils.isEmpty(secretQuestion) || TextUtils.isEmpty(secretAnswer)) {
                    return;
                }
                // The answer is compared exactly with equals, so "Vampire" typed against a stored
                // "vampire" counts as wrong.
                if (!TextUtils.isEmpty(secretQuestion)
                        && !TextUtils.isEmpty(secretAnswer)
                        && !secretAnswer.equals(passwordInput.getText().toString())) {
                    // The error stays until the next edit, which clears it through the text
                    // watcher.
                    passwordLayout.setError(getString(R.string.err_legacy_pass_answer_wrong));
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PIN");
                    bundle.putString(FirebaseAnalytics.Param.VALUE, "Step 0");
                    bundle.putString(FirebaseAnalytics.Param.SUCCESS, Boolean.toString(false));
                    DiaryApplication.getInstance().getTracker().logEvent("migrate_pin", bundle);
                } else {
                    navigateToLogin();
                }
            } else {
                // Password mode compares the input with the legacy password; a mismatch shows
                // the error and logs a failure.
                if (!passwordInput.getText().toString().equals(
                        LegacyMigrator.getInstance().getPassword(LegacyPasswordActivity.this))) {
                    passwordLayout.setError(getString(R.string.err_legacy_pass_wrong));
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PIN");
                    bundle.putString(FirebaseAnalytics.Param.VALUE, "Step 0");
                    bundle.putString(FirebaseAnalytics.Param.SUCCESS, Boolean.toString(false));
                    DiaryApplication.getInstance().getTracker().logEvent("migrate_pin", bundle);
                } else {
                    navigateToLogin();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        // Marks this activity's onCreate time before any other work is done.
        AppStartTrace.setLauncherActivityOnCreateTime("mydiary.soulfromhell.com.diary.ui.onboarding.LegacyPasswordActivity");
        // Night mode is applied before super.onCreate so that the first layout inflation already
        // uses the right theme.
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(bundle);
        setContentView(R.layout.activity_legacy_password);
        // Must be loaded before initViews, which decides from these values whether the recovery
        // link is shown.
        secretQuestion = LegacyMigrator.getInstance().getSecurityQuestion(this);
        secretAnswer = LegacyMigrator.getInstance().getSecurityAnswer(this);
        initViews();
        // The start event has no SUCCESS parameter, which sets it apart from the outcome events
        // that carry true or false.
        Bundle pinStart = new Bundle();
        pinStart.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PIN");
        pinStart.putString(FirebaseAnalytics.Param.VALUE, "Step 0");
        DiaryApplication.getInstance().getTracker().logEvent("migrate_pin", pinStart);
    }

    private void initViews() {
        descriptionText = (TextView) findViewById(R.id.lp_description);
        passwordLayout = (TextInputLayout) findViewById(R.id.legacy_password_wrapper);
        passwordInput = (TextInputEditText) findViewById(R.id.legacy_password);
        forgotPasswordButton = (TextView) findViewById(R.id.lp_forgot_pass);
        nextButton = (TextView) findViewById(R.id.lp_next);
        if (TextUtils.isEmpty(secretQuestion)) {
            forgotPasswordButton.setVisibility(View.GONE);
        }
        descriptionText.setText(
                getString(R.string.lp_description, getString(R.string.app_name))
        );
        // Only afterTextChanged does work: it keeps the next button usable only while the input
        // has text and clears any shown error on each edit.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Deleting the last character, for example, leaves length 0 and disables the
                // button.
                nextButton.setEnabled(editable.length() > 0);
                passwordLayout.setError(null);
            }
        });
        if (TextUtils.isEmpty(secretQuestion) || TextUtils.isEmpty(secretAnswer)) {
            forgotPasswordButton.setVisibility(View.GONE);
        }
        forgotPasswordButton.setOnClickListener(toggleModeListener);
        nextButton.setOnClickListener(submitListener);
    }

    /**
     * Logs success, then starts LoginActivity with FLOW_TYPE 3; finish removes this screen, so
     * pressing back on the login screen does not return here.
     */
    private void navigateToLogin() {
        Bundle pinStart = new Bundle();
        pinStart.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PIN");
        pinStart.putString(FirebaseAnalytics.Param.VALUE, "Step 0");
        pinStart.putString(FirebaseAnalytics.Param.SUCCESS, Boolean.toString(true));
        DiaryApplication.getInstance().getTracker().logEvent("migrate_pin", pinStart);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(".LoginActivity.FLOW_TYPE", 3);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Bundle pinStart = new Bundle();
        pinStart.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PIN");
        pinStart.putString(FirebaseAnalytics.Param.VALUE, "Step 0");
        pinStart.putString(FirebaseAnalytics.Param.SUCCESS, Boolean.toString(false));
        DiaryApplication.getInstance().getTracker().logEvent("migrate_pin", pinStart);
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        // Marks the resume time before super.onResume, as onStart does for the start time below.
        AppStartTrace.setLauncherActivityOnResumeTime("mydiary.soulfromhell.com.diary.ui.onboarding.LegacyPasswordActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("mydiary.soulfromhell.com.diary.ui.onboarding.LegacyPasswordActivity");
        super.onStart();
    }
}
