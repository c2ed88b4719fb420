/*
 * Stateless helper with two roles: as a supplier it returns a limit flag value boxed as an
 * Integer, and as a listener action it calls onAdEvent on the listener it is given.
 */
package ads;

import java.util.List;

public final class ConstantSupplier implements ListenerAction, config.FlagValueSupplier {
    public static final ConstantSupplier INSTANCE = new ConstantSupplier();
    public static final ConstantSupplier ALT_INSTANCE = new ConstantSupplier();

    @Override
    public final Object get() {
        // Reading the registry makes sure its static state is initialized.
        List list = config.FlagValueRegistry.values;
        // The cast narrows the limit to int before boxing, so a wider value loses range here.
        return Integer.valueOf((int) flags.LimitFlagsHolder.INSTANCE.get().getLimit());
    }

    @Override
    public final void accept(Object obj) {
        ((AdEventListener) obj).onAdEvent();
    }
}
