package com.github.florent37.viewanimator;

/**
 * Stand-in for the view animation library's listeners (the library is not served here).
 */
public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
