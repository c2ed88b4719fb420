package transport.core;

/** Something that carries an {@link Identity}. */
public interface Identified<T> {
    /**
     * Its id is the key used by StreamRegistry.register and unregister.
     */
    Identity getIdentity();
}
