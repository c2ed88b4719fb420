/*
 * Stand-in for firebase-firestore's FirebaseFirestore (firebase-firestore is served by no
 * registry). Documents are JSON files in the folder that the system property
 * firebase.firestore.dir names (default stubs/data/firestore, relative to the working directory):
 * <collection>/<document>.json holds one JSON object, the document's fields. A read from the
 * server (Source.DEFAULT) reads the file and keeps the document in this instance's cache; when the
 * file cannot be read it answers from that cache, as the library does offline. A read from the
 * cache (Source.CACHE) answers from the cache only and fails for a document not read before.
 * Results come back as gms Tasks, whose listeners run on the main thread.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final File folder;
    // Documents read from the server so far, by path; a missing document is kept with null data.
    private final Map<String, Map<String, Object>> cache = new HashMap<>();

    private FirebaseFirestore(File folder) {
        this.folder = folder;
    }

    /** The instance of the folder that firebase.firestore.dir names now. */
    public static synchronized FirebaseFirestore getInstance() {
        File folder = new File(System.getProperty("firebase.firestore.dir", "stubs/data/firestore"));
        if (instance == null || !instance.folder.equals(folder)) instance = new FirebaseFirestore(folder);
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized Task<DocumentSnapshot> get(DocumentReference reference, Source source) {
        String path = reference.getPath();
        if (source == Source.DEFAULT) {
            try {
                File file = new File(folder, path + ".json");
                Map<String, Object> data = null;
                if (file.exists()) {
                    data = toMap(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
                }
                cache.put(path, data);
            } catch (IOException | JSONException e) {
                if (!cache.containsKey(path)) {
                    return Tasks.forException(new FirebaseFirestoreException(
                            "Failed to get document because the client is offline."));
                }
            }
        } else if (!cache.containsKey(path)) {
            return Tasks.forException(new FirebaseFirestoreException(
                    "Failed to get document from cache."));
        }
        return Tasks.forResult(new DocumentSnapshot(cache.get(path)));
    }

    // Whole numbers become Long and other numbers Double, as the library hands them out.
    private static Object toValue(Object value) throws JSONException {
        if (value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int index = 0; index < ((JSONArray) value).length(); index++) {
                list.add(toValue(((JSONArray) value).get(index)));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Long) return ((Number) value).longValue();
        if (value instanceof Number) return ((Number) value).doubleValue();
        return value;
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    // A copy that the caller may change without touching the cache.
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) list.add(copy(item));
            return list;
        }
        return value;
    }
}
