/*
 * Holds a kind tag and two objects fixed by the constructor, and onFailure, onSuccess and accept
 * branch on that tag. Its other methods cast the fields without checking kind, so each is valid
 * only on an instance built for it. Those instances carry SQL text with bind arguments, a lazily
 * frozen map, a hex keyset stored in shared preferences, a web view to refresh, or a loader and
 * factory for stream sources.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ads.EventReceiver;
import ads.ItemCallback;
import ads.ManagedStreamSource;
import ads.MediaLoader;
import ads.MessageHandler;
import ads.RequestTracker;
import ads.ResultCallback;
import ads.SplitStrategy;
import ads.StateListener;
import ads.StreamSource;
import ads.StreamSourceFactory;
import ads.TrackedRequest;
import ads.TrimMatcher;
import ads.ValueConsumer;
import ads.WebViewHost;

import com.google.android.gms.internal.ads.zzbw;

import config.OptionApplier;
import config.OptionValue;

import items.LinkedItem;

import java.io.CharConversionException;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import options.OptionsBuilder;

import scheduling.ScheduledTask;

public final class TaggedHolder implements SqlQuery, StreamSourceFactory, ResultCallback, StateListener, ValueConsumer, OptionApplier {
    public int kind;

    public Object first;
    public Object second;

    /**
     * Kind 1: first is a mutable map that should be filled before getUnmodifiableMap is first
     * called.
     */
    public TaggedHolder() {
        kind = 1;
        first = new HashMap();
    }

    /**
     * Copies first into an unmodifiable map on the first call and caches it in second, so entries
     * added to first later are not reflected; synchronized so concurrent first calls build only
     * one copy.
     */
    public final synchronized Map getUnmodifiableMap() {
        if ((Map) second == null) {
            second = Collections.unmodifiableMap(new HashMap((Map) first));
        }

        return (Map) second;
    }

    public TaggedHolder(String s, MessageHandler handler) {
        kind = 5;
        first = s;
        second = handler;
    }

    /**
     * Kind 0 query with SQL text and no bind arguments, so bindTo binds nothing.
     */
    public TaggedHolder(String s) {
        this(0, s, null);
    }

    public TaggedHolder(ScheduledTask p) {
        kind = 15;
        second = p;
    }

    public TaggedHolder(LinkedItem item, ItemCallback callback) {
        kind = 2;
        first = item;
        second = callback;
    }

    public TaggedHolder(SplitStrategy p0) {
        super();
        kind = 8;
        first = TrimMatcher.INSTANCE;
        second = p0;
    }

    public TaggedHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public TaggedHolder(Object secondValue, Object firstValue, int kind) {
        this.kind = kind;
        this.first = firstValue;
        this.second = secondValue;
    }

    /**
     * Kind 12: uses the application context's default preferences when prefFileName is null,
     * otherwise the named private file (mode 0), and reads the key "GenericIdpKeyset".
     */
    public TaggedHolder(Context context, String prefFileName) {
        kind = 12;
        first = "GenericIdpKeyset";
        context = context.getApplicationContext();
        if (prefFileName == null) {
            second = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            second = context.getSharedPreferences(prefFileName, 0);
        }
    }

    @Override
    public final OptionsBuilder apply(OptionValue request) {
        ((OptionsBuilder) second).put((String) first, request);
        return (OptionsBuilder) second;
    }

    @Override
    public final void bindTo(sqlite.SqlStatement statement) {
        Object[] objArr = (Object[]) second;
        if (objArr != null) {
            int length = objArr.length;
            int i = 0;
            while (i < length) {
                Object bindArg = objArr[i];
                int i2 = i + 1;
                if (bindArg == null) {
                    statement.bindNull(i2);
                } else if (bindArg instanceof byte[]) {
                    statement.bindBlob(i2, (byte[]) bindArg);
                } else if (bindArg instanceof Float) {
                    statement.bindDouble(((Float) bindArg).floatValue(), i2);
                } else if (bindArg instanceof Double) {
                    statement.bindDouble(((Double) bindArg).doubleValue(), i2);
                } else if (bindArg instanceof Long) {
                    statement.bindLong(i2, ((Long) bindArg).longValue());
                } else if (bindArg instanceof Integer) {
                    statement.bindLong(i2, (long) ((Integer) bindArg).intValue());
                } else if (bindArg instanceof Short) {
                    statement.bindLong(i2, (long) ((Short) bindArg).shortValue());
                } else if (bindArg instanceof Byte) {
                    statement.bindLong(i2, (long) ((Byte) bindArg).byteValue());
                } else if (bindArg instanceof String) {
                    statement.bindString((String) bindArg, i2);
                } else if (bindArg instanceof Boolean) {
                    statement.bindLong(i2, (long) (((Boolean) bindArg).booleanValue() ? 1 : 0));
                } else {
                    throw new IllegalArgumentException("Cannot bind " + bindArg + " at index " + i2 + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
                i = i2;
            }
        }
    }

    @Override
    public final void onStateChanged(boolean enabled) {
        WebViewHost webView = (WebViewHost) second;
        webView.update();
        webView.getController().refresh();
    }

    @Override
    public final String getSql() {
        return (String) first;
    }

    public final Iterator splitToIterator(CharSequence radsCharSequence) {
        // The strategy receives this kind 8 holder, whose first is the matcher set in the
        // constructor, along with the input.
        return ((SplitStrategy) second).iterator(this, radsCharSequence);
    }

    @Override
    public final void onFailure(Throwable error) {
        // Kind 5 ignores failures; every other kind reports the tracked request in first and the
        // error to the tracker's session listener.
        switch (kind) {
            case 5:
                return;
            default:
                ((RequestTracker) second).session.listener.onFailed((TrackedRequest) first, error);
                return;
        }
    }

    @Override
    public final StreamSource createSource() {
        MediaLoader loader = (MediaLoader) first;
        StreamSourceFactory factory = (StreamSourceFactory) second;

        return new ManagedStreamSource(loader.settings, factory.createSource(), loader.connectTimeout, loader.readTimeout, loader, new flows.LoaderListener(loader));
    }

    /**
     * Decodes the stored hex string two digits per byte, in either case: "0aFf" gives 0*16+10 = 10
     * and 15*16+15 = 255, stored as (byte) -1. A missing key throws FileNotFoundException; odd
     * length, a non-hex digit or a non-string stored value becomes a CharConversionException; the
     * outer catch rethrows these checked exceptions without wrapping.
     */
    public final byte[] readKeysetFromPrefs() {
        try {
            String hex;
            try {
                hex = ((SharedPreferences) second).getString((String) first, null);
                if (hex == null) {
                    throw new FileNotFoundException(String.format("can't read keyset; the pref value %s does not exist", (String) first));
                }

                if (hex.length() % 2 != 0) {
                    throw new IllegalArgumentException("Expected a string of even length");
                }

                byte[] bytes = new byte[(hex.length() / 2)];
                for (int i = 0; i < bytes.length; i++) {
                    int i2 = i + i;
                    int digit = Character.digit(hex.charAt(i2), 16);
                    int digit2 = Character.digit(hex.charAt(i2 + 1), 16);
                    if (digit == -1 || digit2 == -1) {
                        throw new IllegalArgumentException("input is not hexadecimal");
                    }
                    bytes[i] = (byte) ((digit * 16) + digit2);
                }
                return bytes;
            } catch (ClassCastException | IllegalArgumentException e) {
                throw new CharConversionException(String.format("can't read keyset; the pref value %s is not a valid hex string", (String) first));
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged and no value is
        // ever returned.
        throw (T) th;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 9:
            case 10: {
                EventReceiver receiver = (EventReceiver) obj;
                return;
            }
            // Kinds other than 9 and 10 deliver the payload in second to the receiver; those two
            // only cast it.
            default:
                zzbw payload = (zzbw) second;
                ((EventReceiver) obj).receive(payload);

                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // Kind 5 registers the named handler on the web view it receives; other kinds report the
        // tracked request in first as completed.
        switch (kind) {
            case 5:
                ((WebViewHost) obj).addHandler((String) first, (MessageHandler) second);
                return;
            default:
                ((RequestTracker) second).session.listener.onCompleted((TrackedRequest) first);
                return;
        }
    }

}
