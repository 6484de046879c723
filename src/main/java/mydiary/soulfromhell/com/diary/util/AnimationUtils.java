package mydiary.soulfromhell.com.diary.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Ready-made view animations.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * A sideways shake with fading swings that ends where it started, as for a wrong PIN.
     */
    public static Animator createShakeAnimator(View view) {
        float d = view.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                0, 12 * d, -12 * d, 10 * d, -10 * d, 6 * d, -6 * d, 3 * d, -3 * d, 0);
        animator.setDuration(500);
        return animator;
    }
}
