// Stand-in for IrrLayout of the integrated rating request library (net.mediavrog.irr, not served
// here): an in-layout rating prompt. It first asks whether the user likes the app (NUDGE); yes
// leads to the RATE question, no to the FEEDBACK question. It shows itself when DefaultRuleEngine
// says the prompt is due and hides itself after a decision.
package net.mediavrog.irr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IrrLayout extends FrameLayout {

    public enum State { NUDGE, RATE, FEEDBACK }

    public interface OnUserDecisionListener {
        void onAccept(Context context, State state);

        void onDismiss(Context context, State state);
    }

    public interface OnUserActionListener {
        void onRate(Context context);

        void onFeedback(Context context);
    }

    public interface OnToggleVisibilityListener {
        void onShow(IrrLayout view);

        void onHide(IrrLayout view);
    }

    private final TextView message;
    private final Button accept;
    private final Button dismiss;
    private State state = State.NUDGE;
    private OnUserDecisionListener decisionListener;
    private OnUserActionListener actionListener;
    private OnToggleVisibilityListener toggleListener = new DefaultOnToggleVisibilityListener();

    public IrrLayout(Context context) {
        this(context, null);
    }

    public IrrLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds its own message text and two buttons and reads no custom attributes from attrs. The
     * library's IrrLayout instead inflates the nudge, rate and feedback layouts named in its XML
     * attributes.
     */
    public IrrLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        LinearLayout buttons = new LinearLayout(context);
        dismiss = new Button(context);
        accept = new Button(context);
        buttons.addView(dismiss);
        buttons.addView(accept);
        content.addView(message);
        content.addView(buttons);
        addView(content);
        accept.setOnClickListener(v -> onAccept());
        dismiss.setOnClickListener(v -> onDismiss());
        showState(State.NUDGE);
        setVisibility(GONE);
    }

    public void setOnUserDecisionListener(OnUserDecisionListener listener) {
        this.decisionListener = listener;
    }

    public void setOnUserActionListener(OnUserActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnToggleVisibilityListener(OnToggleVisibilityListener listener) {
        this.toggleListener = listener;
    }

    public State getState() {
        return state;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DefaultRuleEngine.shouldShow(getContext())) {
            showState(State.NUDGE);
            toggleListener.onShow(this);
        }
    }

    private void onAccept() {
        switch (state) {
            case NUDGE:
                showState(State.RATE);
                return;
            case RATE:
                decide(true);
                if (actionListener != null) {
                    actionListener.onRate(getContext());
                }
                return;
            case FEEDBACK:
                decide(true);
                if (actionListener != null) {
                    actionListener.onFeedback(getContext());
                }
                return;
        }
    }

    private void onDismiss() {
        if (state == State.NUDGE) {
            showState(State.FEEDBACK);
        } else {
            decide(false);
        }
    }

    private void decide(boolean accepted) {
        if (decisionListener != null) {
            if (accepted) {
                decisionListener.onAccept(getContext(), state);
            } else {
                decisionListener.onDismiss(getContext(), state);
            }
        }
        toggleListener.onHide(this);
    }

    /**
     * The texts here are fixed English strings. The library takes them from the layouts it
     * inflates for each state.
     */
    private void showState(State newState) {
        state = newState;
        CharSequence appName = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager());
        switch (newState) {
            case NUDGE:
                message.setText("Do you like " + appName + "?");
                accept.setText("Yes");
                dismiss.setText("Not really");
                break;
            case RATE:
                message.setText("Would you rate " + appName + " in the store?");
                accept.setText("Rate now");
                dismiss.setText("No, thanks");
                break;
            case FEEDBACK:
                message.setText("Would you tell us what to improve?");
                accept.setText("Give feedback");
                dismiss.setText("No, thanks");
                break;
        }
    }
}
