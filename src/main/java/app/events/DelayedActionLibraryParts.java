package app.events;

import android.content.Intent;

/**
 * Kept out of the build: the kind of DelayedAction that R8 merged in from library code (Firebase
 * messaging). No job of the app reaches it; its lines stand here unchanged.
 */
final class DelayedActionLibraryParts {
    final int kind = 1;
    final Object target = null;
    final Object argument = null;

    final void onComplete() {
        switch (kind) {
            default:
                ((ma.i_2) target).a((Intent) argument);
                break;
        }
    }
}
