/*
 * Stateless helper with two roles: as a supplier it returns a count flag value, and as a listener
 * action it calls onPlaybackEvent on the callbacks it is given.
 */
package ads;

import java.util.List;

public final class ConstantSupplier2 implements ListenerAction, config.FlagValueSupplier {
    public static final ConstantSupplier2 INSTANCE = new ConstantSupplier2();
    public static final ConstantSupplier2 ALT_INSTANCE = new ConstantSupplier2();

    @Override
    public final Object get() {
        // Reading the registry makes sure its static state is initialized.
        List list = config.FlagValueRegistry.values;
        // The supplier's result is cast to CountFlags without a check, so an object of any other
        // type throws ClassCastException.
        return ((flags.CountFlags) flags.CountFlagsHolder.INSTANCE.supplier.get()).getCount();
    }

    @Override
    public final void accept(Object obj) {
        ((sdk.PlaybackController.PlaybackCallbacks) obj).onPlaybackEvent();
    }
}
