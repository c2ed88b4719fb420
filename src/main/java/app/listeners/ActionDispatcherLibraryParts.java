package app.listeners;

import auth.NonceRequest;
import auth.NonceResult;
import events.EventChannel;
import events.EventRegistry;
import events.EventSource.EventHandler;
import net.NonceParams;
import status.StatusMessages.StatusCallback;
import store.StoreClient;
import store.StoreRequest;
import tasks.PendingTask;
import tasks.TaskCompleter;
import tasks.TaskContinuation;
import tasks.TaskResult;
import values.ValueSource;

/**
 * ActionDispatcher's kinds that belong to Play services' and Firebase's own code (nonce and store
 * requests, event channels, value sources), moved here unchanged. No job reaches them and the
 * served libraries keep them internal, so this file stays out of the build (README).
 */
public final class ActionDispatcherLibraryParts implements StatusCallback, TaskContinuation, EventHandler {

    public final int kind;
    public final Object target;

    public ActionDispatcherLibraryParts(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public TaskResult fetchToken(Object param) {
        // Kind 6 requests a nonce; every other kind treats target as the base string of a store
        // request.
        switch (kind) {
            case 6: {
                NonceRequest that = (NonceRequest) target;
                NonceResult value = (NonceResult) param;
                // The stored value must parse as a decimal long, or NumberFormatException is
                // thrown before any request.
                Long id = Long.parseLong(that.value);
                String nonce = value.nonce;
                // A missing nonce fails here, before the request is made.
                if (nonce == null) {
                    throw new NullPointerException("Null nonce");
                }
                return that.client.requestNonce(new NonceParams(nonce, id));
            }
            default: {
                String base = (String) target;
                StoreClient client = (StoreClient) param;
                // The pending task is returned without waiting for it; flush follows the execute
                // call.
                PendingTask task = client.execute(new StoreRequest("U", base));
                client.flush();
                return task;
            }
        }
    }

    @Override
    public void handleEvent(Object event, EventChannel.Listener receiver) {
        EventChannel that = (EventChannel) target;
        TaskCompleter completer = (TaskCompleter) event;
        // The channel is registered before the completer fires, so anything awaiting completion
        // finds it already registered.
        EventRegistry.instance.register(that);
        completer.complete();
    }

    @Override
    public Object loadValue() {
        return ((ValueSource) target).get();
    }
}
