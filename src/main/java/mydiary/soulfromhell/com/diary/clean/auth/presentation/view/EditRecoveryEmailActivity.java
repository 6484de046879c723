/*
 * Lets the user edit a recovery email address and returns RESULT_OK or RESULT_CANCELED to the
 * caller. The field is prefilled from the launching intent's KEY_EMAIL extra on first creation, or
 * from saved state after recreation. Done validates the text, hands it to
 * AuthHelper.saveRecoveryEmail and finishes with RESULT_OK. Cancel finishes with RESULT_CANCELED,
 * and the toolbar's up button finishes without setting a result. Both onSaveInstanceState
 * overloads store the current field text under KEY_EMAIL, so an unsaved edit survives recreation.
 */
package mydiary.soulfromhell.com.diary.clean.auth.presentation.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.soulfromhell.myvampdiary.R;
import com.zheko.base.ThemedActivity;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.helper.AuthHelper;

public class EditRecoveryEmailActivity extends ThemedActivity {

	/**
	 * Serves as both the intent extra key and the saved-state key, so either source fills the
	 * field the same way.
	 */
	private static final String KEY_EMAIL = "EditRecoveryEmailActivity.KEY_EMAIL";

	private EditText emailInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("mydiary.soulfromhell.com.diary.clean.auth.presentation.view.EditRecoveryEmailActivity");
		// Runs before super.onCreate and setContentView, so whatever mode it applies is in place
		// before the layout is inflated.
		DiaryApplication.getInstance().applyNightMode();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_recovery_email);

		String email = null;
		// Saved state takes priority over the intent because it holds the user's latest typing.
		// With neither source, email stays null and the field shows empty.
		if (savedInstanceState == null) {
			if (getIntent().hasExtra(KEY_EMAIL)) {
				email = getIntent().getStringExtra(KEY_EMAIL);
			}
		} else {
			email = savedInstanceState.getString(KEY_EMAIL);
		}

		emailInput = findViewById(R.id.user_email_input);
		emailInput.setText(email);

		findViewById(R.id.recovery_email_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty field passes validation, so an empty string is saved and RESULT_OK is
				// returned.
				if (validateEmail(emailInput)) {
					AuthHelper.saveRecoveryEmail(emailInput.getText().toString());
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		});
		findViewById(R.id.recovery_email_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		// getSupportActionBar is non-null here only because setSupportActionBar ran on the line
		// before.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	/**
	 * @param emailInput email to validate.
	 * @return true if entered email is correct or field is empty.
	 */
	private boolean validateEmail(EditText emailInput) {
		boolean isSuccess = true;
		String email = emailInput.getText().toString();
		if (!TextUtils.isEmpty(email)
				&& !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			emailInput.setError(getString(R.string.recovery_email_err_not_email));
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * This overload runs only for activities that persist across reboots. Like the one-argument
	 * form, it writes the email before calling super.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		saveEmail(outState);
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saveEmail(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// This is the up arrow enabled in onCreate.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads emailInput, so it relies on onCreate having bound the field first.
	 */
	private void saveEmail(Bundle outState) {
		outState.putString(KEY_EMAIL, emailInput.getText().toString());
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("mydiary.soulfromhell.com.diary.clean.auth.presentation.view.EditRecoveryEmailActivity");
		super.onResume();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("mydiary.soulfromhell.com.diary.clean.auth.presentation.view.EditRecoveryEmailActivity");
		super.onStart();
	}
}
