// Stand-in for RxAppState's AppState (com.jenzz.appstate, not served here): whether the app has a
// started (visible) activity.
package com.jenzz.appstate;

public enum AppState {
    FOREGROUND,
    BACKGROUND
}
