/*
 * A supplier that returns the module's component, cast to ClientComponent on each call to get.
 */
package ads;

public final class ResponseSupplier implements ValueProvider {
    public final AdComponentModule source;

    @Override
    public final Object get() {
        return (client.ClientComponent) this.source.component;
    }

    public ResponseSupplier(AdComponentModule source) {
        this.source = source;
    }
}
