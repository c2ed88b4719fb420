/*
 * Bundles several unrelated callbacks in one class: kind records which constructor ran, and first
 * and second hold that constructor's objects, whose types each method assumes by casting.
 * onSuccess, onError and toString branch on kind, while createExtractor, createTrackInfos,
 * createSource and then read the fields without checking it, so each is valid only on an instance
 * built with matching contents.
 */
package app.media;

import android.content.Context;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64OutputStream;

import ads.AdLog;
import ads.AuthCallback;
import ads.AuthRequest;
import ads.ByteArraySource;
import ads.ContainerExtractor;
import ads.DefaultSelector;
import ads.DispatchTarget;
import ads.EventReceiver;
import ads.ExtensionLoader;
import ads.FixedList;
import ads.FixedLists;
import ads.FormatGroup;
import ads.ListBuilder;
import ads.MediaLoader;
import ads.MessageHandler;
import ads.PrefixedStreamSource;
import ads.ResultCallback;
import ads.SelectionParameters;
import ads.StreamFormat;
import ads.StreamSource;
import ads.StreamSourceFactory;
import ads.TrackInfoFactory;
import ads.ValueConsumer;
import ads.ValueOrdering;
import ads.VideoTrackInfo;
import ads.WebViewHost;

import auth.AuthToken;
import auth.ChallengeResult;
import auth.ErrorListener;

import events.EventSink;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import remote.RemoteService;

import tasks.TaskContinuation;
import tasks.TaskResult;

import transport.core.Continuations;

public final class DualHandler implements TaskContinuation, StreamSourceFactory, ResultCallback, ValueConsumer, TrackInfoFactory, ErrorListener {

    /**
     * Fixed by the constructor; a value without its own case in a switch takes that switch's
     * default branch.
     */
    public final int kind;

    public Object first;
    public Object second;

    public DualHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Same as the other generic constructor with the argument order reversed: second value first,
     * kind last.
     */
    public DualHandler(Object secondValue, Object firstValue, int kind) {
        this.kind = kind;
        this.first = firstValue;
        this.second = secondValue;
    }

    public DualHandler(UUID uuid, byte[] bytes) {
        super();
        kind = 3;
        first = uuid;
        second = bytes;
    }

    /**
     * Kind 1 caches the identifier so toString needs no remote call; on failure the error is
     * logged and first stays null, which toString then returns.
     */
    public DualHandler(RemoteService service) {
        super();
        kind = 1;
        second = service;
        try {
            first = service.getIdentifier();
        } catch (RemoteException e) {
            AdLog.error("", e);
            first = null;
        }
    }

    /**
     * Kind 11: the flag starts false and also serves as the lock around the constructor lookup.
     */
    public DualHandler(ExtensionLoader loader) {
        super();
        kind = 11;
        first = loader;
        second = new AtomicBoolean(false);
    }

    public DualHandler(String s, MessageHandler handler) {
        super();
        kind = 6;
        this.first = s;
        this.second = handler;
    }

    /**
     * Kind 4: bytes written to the Base64 stream in second are encoded into the growable buffer in
     * first.
     */
    public DualHandler() {
        super();
        kind = 4;
        first = new ByteArrayOutputStream(4096);
        second = new Base64OutputStream((ByteArrayOutputStream) first, 10);
    }

    public DualHandler(DispatchTarget target, String str) {
        super();
        this.kind = 8;
        this.first = target;
        this.second = str;
    }

    /**
     * Looks up the constructor on each call until a ClassNotFoundException sets the flag;
     * afterwards the lookup is skipped and null is returned. Other lookup failures become a
     * RuntimeException, and a failure while instantiating with args becomes an
     * IllegalStateException.
     */
    public final ContainerExtractor createExtractor(Object... args) {
        Constructor constructor = null;
        synchronized (((AtomicBoolean) second)) {
            if (!((AtomicBoolean) second).get()) {
                try {
                    constructor = ((ExtensionLoader) first).getConstructor();
                } catch (ClassNotFoundException e) {
                    ((AtomicBoolean) second).set(true);
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        if (constructor == null) {
            return null;
        }

        try {
            return (ContainerExtractor) constructor.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    /**
     * Finds the smallest format that still roughly fills the viewport, then marks each format as
     * within the viewport when its pixel count does not exceed that one. requiredSupports is read
     * at groupIndex, so groupIndex must be in range.
     */
    @Override
    public final FixedList createTrackInfos(int groupIndex, FormatGroup group, int[] supports) {
        SelectionParameters parameters = (SelectionParameters) first;
        int[] requiredSupports = (int[]) second;
        ValueOrdering ordering = DefaultSelector.ORDERING;
        int requiredSupport = requiredSupports[groupIndex];
        int viewportWidth = parameters.viewportWidth;
        int viewportHeight = parameters.viewportHeight;
        boolean orientationMayChange = parameters.viewportOrientationMayChange;
        int maxPixelCount = Integer.MAX_VALUE;
        // If either viewport side is unbounded, the limit stays Integer.MAX_VALUE and every format
        // counts as within the viewport.
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            // Every format of the group is examined.
            for (int formatIndex = 0; formatIndex < group.formats.length; formatIndex++) {
                StreamFormat format = group.formats[formatIndex];
                if (format.width > 0 && format.height > 0) {
                    int fitWidth;
                    int fitHeight;
                    // Swap the viewport when its orientation differs from the format's.
                    if (orientationMayChange && (format.width > format.height) != (viewportWidth > viewportHeight)) {
                        fitWidth = viewportHeight;
                        fitHeight = viewportWidth;
                    } else {
                        fitWidth = viewportWidth;
                        fitHeight = viewportHeight;
                    }
                    Point point;
                    // Cross-multiplying compares aspect ratios without division: a relatively
                    // wider format fills fitWidth with a rounded-up height, otherwise it fills
                    // fitHeight. With a 1280x720 viewport, 1920x1080 gives 1382400 >= 1382400 and
                    // point (1280, 720); 854x480 gives (1280, ceil(614400 / 854) = 720).
                    if (format.width * fitHeight >= format.height * fitWidth) {
                        point = new Point(fitWidth, (format.height * fitWidth + format.width - 1) / format.width);
                    } else {
                        point = new Point((format.width * fitHeight + format.height - 1) / format.height, fitHeight);
                    }
                    int pixelCount = format.width * format.height;
                    // Both sides must reach 98% of the fitted box. In the example, 1920x1080
                    // qualifies (1920 >= 1254, 1080 >= 705), 1280x720 qualifies with the smaller
                    // count of 921600 pixels, and 854x480 fails since 854 < 1254.
                    if (format.width >= (int) (point.x * 0.98F) && format.height >= (int) (point.y * 0.98F) && pixelCount < maxPixelCount) {
                        maxPixelCount = pixelCount;
                    }
                }
            }
        }
        ListBuilder builder = FixedLists.builder();
        // Each format gets a track info, and supports is read at that same index.
        for (int formatIndex = 0; formatIndex < group.formats.length; formatIndex++) {
            StreamFormat format = group.formats[formatIndex];
            int pixelCount;
            if (format.width != -1 && format.height != -1) {
                pixelCount = format.width * format.height;
            } else {
                pixelCount = -1;
            }
            // With that limit of 921600, 854x480 and 1280x720 are within the viewport and
            // 1920x1080 is not; formats with an unknown side (-1) are within only when no limit
            // exists.
            boolean withinViewport = maxPixelCount == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixelCount;
            builder.add(new VideoTrackInfo(groupIndex, group, formatIndex, parameters, supports[formatIndex], withinViewport));
        }
        return builder.build();
    }

    public void onFailure(Throwable th) {
    }

    public DualHandler(Context context, EventSink eventListener) {
        super();
        kind = 0;
        first = context;
        second = new EventBridge(this, eventListener);
    }

    /**
     * Kind 6 removes the named handler from the received web view. Kind 12 reads a token response:
     * a non-empty challengeId goes to the callback as a challenge, otherwise the tokens become a
     * Bearer AuthToken and the flow finishes sign-in with this handler as error listener. Other
     * kinds continue sign-in with the account response and the flow and callback taken from the
     * AuthRequest in second.
     */
    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 6:
                ((WebViewHost) obj).removeHandler((String) this.first, (MessageHandler) this.second);
                return;
            case 12:
                auth.TokenResponse response = (auth.TokenResponse) obj;
                if (!TextUtils.isEmpty(response.challengeId)) {
                    ((AuthCallback) this.first).onChallenge(new ChallengeResult(response.challengeId, response.challengeInfo, null));
                    return;
                }
                ((flows.AuthFlow) this.second).finishSignIn(new AuthToken(response.refreshToken, response.accessToken, Long.valueOf(response.expiresIn), "Bearer"), null, null, Boolean.FALSE, null, (AuthCallback) this.first, this);
                return;
            default:
                auth.AccountResponse accountResponse = (auth.AccountResponse) obj;
                AuthRequest request = (AuthRequest) this.second;
                flows.AuthFlow.continueSignIn((flows.AuthFlow) request.flow, accountResponse, (AuthCallback) request.callback, this);
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 7:
            default:
                EventReceiver receiver = (EventReceiver) obj;

                return;
        }

    }

    /**
     * Kind 12 maps the text to a status for its AuthCallback; other kinds pass the raw text to
     * first as an ErrorListener.
     */
    @Override
    public final void onError(String error) {
        switch (this.kind) {
            case 12:
                ((AuthCallback) this.first).onError(status.StatusMapper.fromError(error));
                return;
            default:
                ((ErrorListener) this.first).onError(error);
                return;
        }
    }

    /**
     * Kind 4 closes the Base64 stream first so its last encoded bytes reach the buffer, then
     * returns the buffer as text, or an empty string if that fails.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 1:
                return (String) this.first;
            case 4:
                try {
                    ((Base64OutputStream) this.second).close();
                } catch (IOException e) {
                    AdLog.error("HashManager: Unable to convert to Base64.", e);
                }
                try {
                    ((ByteArrayOutputStream) this.first).close();
                    return ((ByteArrayOutputStream) this.first).toString();
                } catch (IOException e2) {
                    AdLog.error("HashManager: Unable to convert to Base64.", e2);
                    return "";
                } finally {
                    this.first = null;
                    this.second = null;
                }
            default:
                return super.toString();
        }
    }

    /**
     * Needs a StreamSourceFactory in first and a byte array in second; the result combines a
     * source over those bytes, their length and a fresh source from the factory.
     */
    @Override
    public final StreamSource createSource() {
        StreamSourceFactory factory = (StreamSourceFactory) first;
        byte[] data = (byte[]) second;
        int count = MediaLoader.instanceCount;
        StreamSource upstream = factory.createSource();
        return new PrefixedStreamSource(new ByteArraySource(data), data.length, upstream);
    }

    /**
     * When the task succeeded with a non-null bundle containing "google.messenger", the stored
     * bundle is sent again and that continued task is returned, with its continuation run directly
     * on the completing thread by Runnable::run; otherwise the task is returned unchanged.
     */
    @Override
    public final Object then(TaskResult task) {
        messaging.MessengerRpc rpc = (messaging.MessengerRpc) first;
        Bundle bundle = (Bundle) second;
        if (task.isSuccessful()) {
            BaseBundle result = (Bundle) task.getResult();
            if (result != null && result.containsKey("google.messenger")) {
                task = rpc.send(bundle).continueWith(Runnable::run, Continuations.PASS_THROUGH);
            }
        }
        return task;
    }
}
