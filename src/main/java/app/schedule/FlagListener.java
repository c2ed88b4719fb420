package app.schedule;

import app.callbacks2.FirestoreTaskConverter;

import x8.b_2;
import x8.c_2;
import x8.p;

public final class FlagListener implements p {

    public final UzdCache.UpdateCallback callback;

    public FlagListener(FirestoreTaskConverter callback) {
        this.callback = callback;
    }

    @Override
    public void b(b_2 snapshot) {
        // Any non-empty value marks the cache synced. Errors and exceptions leave synced
        // unchanged.
        if (snapshot.c() != null) {
            try {
                if (!snapshot.c().equals("")) {
                    UzdCache.synced = true;
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void c(c_2 error) {
    }
}
