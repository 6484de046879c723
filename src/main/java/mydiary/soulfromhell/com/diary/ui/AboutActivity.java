/*
 * Shows the about screen, with a toolbar whose back arrow closes it and a frame the user can drag
 * to dismiss. It also shows a text line built from the app description, the app name in bold and a
 * version suffix. Start timing hooks run in onCreate, onStart and onResume, each before its
 * superclass call.
 */
package mydiary.soulfromhell.com.diary.ui;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.transition.TransitionInflater;
import android.view.View;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.soulfromhell.myvampdiary.R;
import com.zheko.base.ThemedActivity;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.ui.widgets.BaselineGridTextView;
import mydiary.soulfromhell.com.diary.ui.widgets.ElasticDragDismissFrameLayout;

public class AboutActivity extends ThemedActivity {

    private Toolbar toolbar;
    private ElasticDragDismissFrameLayout dragFrame;
    private BaselineGridTextView description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("mydiary.soulfromhell.com.diary.ui.AboutActivity");
        // Night mode is applied before super.onCreate and setContentView, so the layout is
        // inflated after it has taken effect.
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupViews();
    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dragFrame = (ElasticDragDismissFrameLayout) findViewById(R.id.draggable_frame);
        // When a drag ends the screen, API 21 and up leave through a window transition; older
        // devices simply finish with no exit animation.
        dragFrame.addListener(new ElasticDragDismissFrameLayout.DragDismissListener(this) {
            @Override
            public void onDragDismissed() {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (dragFrame.getTranslationY() > 0) {
                        // dragged downward: leave with the downward return transition
                        getWindow().setReturnTransition(TransitionInflater.from(AboutActivity.this)
                                .inflateTransition(R.transition.about_return_downward));
                    }
                    // A drag in any other direction keeps the window's default return transition.
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        });

        description = (BaselineGridTextView) findViewById(R.id.app_description);
        String name = getString(R.string.app_name);
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        ssb.append(getString(R.string.about_description));
        ssb.append(name);
        // The bold span covers only the name. With a 20-character description and an 8-character
        // name it spans 20 to 28. EXCLUSIVE_EXCLUSIVE keeps the version text appended afterwards
        // from taking on the bold style.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), ssb.length() - name.length(), ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" v").append("3.2.0");
        description.setText(ssb);

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("mydiary.soulfromhell.com.diary.ui.AboutActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("mydiary.soulfromhell.com.diary.ui.AboutActivity");
        super.onStart();
    }
}
