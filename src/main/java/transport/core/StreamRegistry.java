/*
 * Keeps registries of Identified objects keyed by their identity id, reached through the shared
 * INSTANCE, and reads basic details from a TLS session. register and unregister take the target
 * map as an argument, so callers decide whether an object goes into the sorted map or a hashed
 * one.
 */
package transport.core;

import java.security.cert.Certificate;
import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * Holds maps of identified objects keyed by their numeric id.
 */
public final class StreamRegistry {
    public static final Logger LOGGER = Logger.getLogger(StreamRegistry.class.getName());
    public static final StreamRegistry INSTANCE = new StreamRegistry();

    /**
     * Sorted by key, so iterating it visits registered objects in ascending id order.
     */
    public final ConcurrentSkipListMap sortedStreams;

    public final ConcurrentHashMap streams;
    public final ConcurrentHashMap attributes;

    public StreamRegistry() {
        new ConcurrentSkipListMap<>();
        sortedStreams = new ConcurrentSkipListMap<>();
        streams = new ConcurrentHashMap<>();
        attributes = new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }

    @SuppressWarnings("unchecked")
    public static void register(AbstractMap streams, Identified appl) {
        // The long id autoboxes to a Long key; unregister builds the same Long, so the removal
        // finds the entry that was put here.
        streams.put(appl.getIdentity().id, appl);
    }

    @SuppressWarnings("unchecked")
    public static void unregister(AbstractMap streams, Identified appl) {
        streams.remove(Long.valueOf(appl.getIdentity().id));
    }

    public static final class TlsSessionInfo {

        public TlsSessionInfo(SSLSession session) {
            String cipherSuite = session.getCipherSuite();
            Certificate localCert = null;
            Certificate remoteCert = null;
            Certificate[] localCerts = session.getLocalCertificates();
            if (localCerts != null) {
                // Only the first certificate of each chain is taken; a null array leaves that slot
                // null.
                localCert = localCerts[0];
            }
            try {
                Certificate[] peerCerts = session.getPeerCertificates();
                if (peerCerts != null) {
                    remoteCert = peerCerts[0];
                }
            } catch (SSLPeerUnverifiedException ex) {
                // A peer that has not been verified is logged at FINE with its host, and the
                // constructor then finishes normally.
                LOGGER.log(Level.FINE, String.format("Peer cert not available for peerHost=%s", session.getPeerHost()), ex);
            }
        }
    }
}
