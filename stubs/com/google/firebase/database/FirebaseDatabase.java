/*
 * Stand-in for firebase-database's FirebaseDatabase (firebase-database is served by no
 * registry). It keeps the whole Realtime Database as one JSON tree in a local file, named by the
 * system property firebase.database.file (default stubs/data/database.json, relative to the
 * working directory). The file is read on first use and saved after every write. Listeners are
 * called back on the main thread, as the library does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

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
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    // Keys that are 32-bit integers come first in numeric order, then the others in text order.
    private static final Comparator<String> KEY_ORDER = (first, second) -> {
        Integer firstNumber = parseIndex(first);
        Integer secondNumber = parseIndex(second);
        if (firstNumber != null && secondNumber != null) return firstNumber.compareTo(secondNumber);
        if (firstNumber != null) return -1;
        if (secondNumber != null) return 1;
        return first.compareTo(second);
    };

    private final File file;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private final String loadError;
    // Null when the database is empty; else a TreeMap whose values are nodes or leaves.
    private Object root;

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        final boolean once;

        Registration(List<String> path, ValueEventListener listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }

    private FirebaseDatabase(File file) {
        this.file = file;
        String error = null;
        try {
            if (file.exists()) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                root = text.trim().isEmpty() ? null : toNode(new JSONObject(text));
            }
        } catch (IOException | JSONException e) {
            error = "Cannot read " + file + ": " + e.getMessage();
        }
        loadError = error;
    }

    /** The database of the file that firebase.database.file names now. */
    public static synchronized FirebaseDatabase getInstance() {
        File file = new File(System.getProperty("firebase.database.file", "stubs/data/database.json"));
        if (instance == null || !instance.file.equals(file)) instance = new FirebaseDatabase(file);
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    synchronized Task<Void> write(List<String> path, Object value) {
        if (loadError != null) return Tasks.forException(new IllegalStateException(loadError));
        Object node;
        if (value instanceof ServerValue.Increment) {
            Object stored = get(path);
            value = (stored instanceof Long ? (Long) stored : 0L) + ((ServerValue.Increment) value).delta;
        }
        try {
            node = toNode(value);
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
        root = put(root, path, 0, node);
        try {
            save();
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            if (!registration.once && related(registration.path, path)) deliver(registration);
        }
        return Tasks.forResult(null);
    }

    synchronized void addListener(DatabaseReference reference, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(reference.getPath(), listener, once);
        registrations.add(registration);
        deliver(registration);
    }

    synchronized void removeListener(DatabaseReference reference, ValueEventListener listener) {
        Iterator<Registration> iterator = registrations.iterator();
        while (iterator.hasNext()) {
            Registration registration = iterator.next();
            if (registration.listener == listener && registration.path.equals(reference.getPath())) iterator.remove();
        }
    }

    // Posts the value at the time of the call back; a listener removed before then is skipped.
    private void deliver(Registration registration) {
        mainHandler.post(() -> {
            DataSnapshot snapshot;
            synchronized (this) {
                if (!registrations.contains(registration)) return;
                if (registration.once) registrations.remove(registration);
                snapshot = loadError != null ? null
                        : new DataSnapshot(new DatabaseReference(this, registration.path), copy(get(registration.path), true));
            }
            if (snapshot == null) registration.listener.onCancelled(new DatabaseError(loadError));
            else registration.listener.onDataChange(snapshot);
        });
    }

    private Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    // Returns the node with the value put at path; a node left without children is removed.
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        TreeMap<String, Object> children = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>(KEY_ORDER);
        Object child = put(children.get(path.get(depth)), path, depth + 1, value);
        if (child == null) children.remove(path.get(depth));
        else children.put(path.get(depth), child);
        return children.isEmpty() ? null : children;
    }

    private static boolean related(List<String> listened, List<String> written) {
        int common = Math.min(listened.size(), written.size());
        return listened.subList(0, common).equals(written.subList(0, common));
    }

    private void save() throws IOException, JSONException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        String text = root instanceof Map ? ((JSONObject) toJson(root)).toString(2) : "{}";
        Files.write(file.toPath(), (text + "\n").getBytes(StandardCharsets.UTF_8));
    }

    // A stored node from a JSON or Java value: maps and arrays become key-ordered maps without
    // null entries, whole numbers become Long and other numbers Double.
    private static Object toNode(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (value instanceof Double || value instanceof Float) {
                return number == Math.rint(number) && !Double.isInfinite(number) ? (Object) (long) number : (Object) number;
            }
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (value instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) value).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                putChild(children, key, ((JSONObject) value).get(key));
            }
        } else if (value instanceof JSONArray) {
            for (int index = 0; index < ((JSONArray) value).length(); index++) {
                putChild(children, String.valueOf(index), ((JSONArray) value).get(index));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(children, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof List) {
            for (int index = 0; index < ((List<?>) value).size(); index++) {
                putChild(children, String.valueOf(index), ((List<?>) value).get(index));
            }
        } else {
            throw new JSONException("Cannot store a " + value.getClass().getName());
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(TreeMap<String, Object> children, String key, Object value) throws JSONException {
        Object node = toNode(value);
        if (node != null) children.put(key, node);
    }

    private static Object toJson(Object node) throws JSONException {
        if (!(node instanceof Map)) return node;
        JSONObject object = new JSONObject();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            object.put((String) entry.getKey(), toJson(entry.getValue()));
        }
        return object;
    }

    // A copy of a node that later writes do not change: in key order for a snapshot, or as
    // HashMaps for the value a snapshot hands out.
    static Object copy(Object node, boolean ordered) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = ordered ? new TreeMap<>(KEY_ORDER) : new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue(), ordered));
        }
        return copy;
    }

    private static Integer parseIndex(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
