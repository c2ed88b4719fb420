package app.callbacks2;

/**
 * Kept out of the build: the kinds of DeferredActionRunnable other than 0, which R8 merged in
 * from library code (j7.f_2). No job of the app reaches them; their lines stand here unchanged.
 */
final class DeferredActionRunnableLibraryParts {
    public final Object target = null;

    public final void run() {
                j7.f_2 parent = (j7.f_2) target;
                parent.t(true);
                return;
    }
}
