// Stand-in for DefaultOnToggleVisibilityListener of the integrated rating request library
// (net.mediavrog.irr, not served here): shows and hides the prompt without animation.
package net.mediavrog.irr;

import android.view.View;

public class DefaultOnToggleVisibilityListener implements IrrLayout.OnToggleVisibilityListener {
    @Override
    public void onShow(IrrLayout view) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide(IrrLayout view) {
        view.setVisibility(View.GONE);
    }
}
