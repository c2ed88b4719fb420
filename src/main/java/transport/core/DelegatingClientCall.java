package transport.core;

/**
 * A {@link ClientCall} which delegates its methods to another {@code ClientCall}.
 *
 * @param <ReqT> the type of message sent on this call to the server.
 * @param <RespT> the type of message received from the server on this call.
 */
public abstract class DelegatingClientCall<ReqT, RespT> extends
        DelegatingCallBase<ReqT, RespT> {

    /**
     * Final, so subclasses cannot intercept outgoing messages here. They can override start
     * instead.
     */
    @Override
    public final void sendMessage(ReqT message) {
        delegate().sendMessage(message);
    }

    /**
     * Overrides can wrap the listener or change the headers before delegating.
     */
    @Override
    public void start(ClientCall.Listener<RespT> responseListener, Metadata headers) {
        delegate().start(responseListener, headers);
    }
}
