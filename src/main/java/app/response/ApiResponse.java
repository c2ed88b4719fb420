/*
 * Implements several unrelated behaviours in one class, chosen by the kind fixed in each
 * constructor. Kind 4 reads a JSON object into a list of zd1 ad configs, a be1 common block and a
 * list of named de1 actions, with unknown keys skipped. Kind 5 holds a label and a linked list of
 * n_2 nodes that toString renders. Kind 6 fills a two-slot bc2 array with fresh handlers. The
 * four-argument constructor stores whatever it is given, and b and e cast those fields to the
 * types they expect.
 */
package app.response;

import android.os.Parcel;
import android.util.JsonReader;

import ads.a40;
import ads.bc2;
import ads.be1;
import ads.bx0;
import ads.cd2;
import ads.de1;
import ads.ed2;
import ads.jc_2;
import ads.lc_2;
import ads.p00;
import ads.qc1;
import ads.s20;
import ads.t30;
import ads.u20;
import ads.zd1;

import com.google.android.gms.internal.ads.zzfdo;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import n4.n_2;

import org.json.JSONException;
import org.json.JSONObject;

import x3.f0_2;

import x4.f_2;

public final class ApiResponse implements c4.b_2.c_2, qc1 {
    // Selects which of the merged behaviours this instance has (4: parsed response, 5: value list, 6: pair of handlers)
    public final int kind;
    /**
     * Kind 4 holds the zd1 config list, kind 5 the label, kind 6 the bc2 slots; b reads it as bx0
     * and e as u20.
     */
    public final Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Any of the listed failures, including IllegalStateException from an unexpected token, is
     * rethrown wrapped in zzfdo; f_2.a receives the reader in finally on both success and failure.
     */
    public static ApiResponse parse(Reader reader) {
        try {
            return new ApiResponse(new JsonReader(reader));
        } catch (IOException | IllegalStateException | JSONException | NumberFormatException | AssertionError e) {
            throw new zzfdo(e);
        } finally {
            f_2.a(reader);
        }
    }

    /**
     * Forwards target together with the secondary and tertiary strings; an instance whose fields
     * hold other types fails here with ClassCastException.
     */
    @Override // c5.qc1
    public final void b(p00 target) {
        ((bx0) this.primary).a(target, (String) this.secondary, (String) this.tertiary);
    }

    /**
     * Writes the a40 request and then the two strings into the parcel from q(), then sends it
     * through c1 with code 2; the receiver reads parcel data back in write order, so the order of
     * these writes must stay fixed.
     */
    @Override // c4.b_2.c_2
    public final void e(Object client) {
        u20 config = (u20) this.primary;
        String first = (String) this.secondary;
        String second = (String) this.tertiary;
        t30 service = (t30) client;
        // The u20 is narrowed to s20 to reach its z and A fields; any other u20 subtype throws
        // ClassCastException.
        s20 settings = (s20) config;
        a40 request = new a40(settings.z, settings.A);
        Parcel parcel = ((jc_2) service).q();
        lc_2.e(parcel, request);
        parcel.writeString(first);
        parcel.writeString(second);
        ((jc_2) service).c1(parcel, 2);
    }

    @Override
    public final String toString() {
        // Only kind 5 has a custom form; every other kind falls back to Object.toString.
        switch (this.kind) {
            case 5:
                StringBuilder sb = new StringBuilder(32);
                sb.append((String) this.primary);
                sb.append('{');
                String separator = "";
                // Starts at head.B, so the head node carries no value; for label "Foo" with nodes
                // holding 1 and "x" the result is "Foo{1, x}".
                for (n_2 node = (n_2) ((n_2) this.secondary).B; node != null; node = (n_2) node.B) {
                    Object obj = node.A;
                    sb.append(separator);
                    if (obj == null || !obj.getClass().isArray()) {
                        sb.append(obj);
                    } else {
                        // Wrapping the array lets deepToString print its contents, and the outer
                        // brackets are cut away: an int[]{1, 2} gives "[[1, 2]]", appended as "[1,
                        // 2]".
                        String deep = Arrays.deepToString(new Object[]{obj});
                        sb.append(deep, 1, deep.length() - 1);
                    }
                    separator = ", ";
                }
                return sb.append('}').toString();
            default:
                return super.toString();
        }
    }

    public ApiResponse(JsonReader jsonReader) throws IOException, JSONException {
        this.kind = 4;
        // If "responses" or its "ad_configs" key is absent, primary stays an empty immutable list.
        List adConfigs = Collections.emptyList();
        ArrayList actions = new ArrayList();
        be1 common = null;
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();
            if ("responses".equals(key)) {
                // Only one object is read from "responses"; an empty array fails at beginObject,
                // and a second element makes endArray throw IllegalStateException.
                jsonReader.beginArray();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String responseKey = jsonReader.nextName();
                    if ("ad_configs".equals(responseKey)) {
                        // A repeated "ad_configs" key replaces the earlier list.
                        ArrayList configs = new ArrayList();
                        adConfigs = configs;
                        jsonReader.beginArray();
                        while (jsonReader.hasNext()) {
                            configs.add(new zd1(jsonReader));
                        }
                        jsonReader.endArray();
                    } else if (responseKey.equals("common")) {
                        common = new be1(jsonReader);
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
                jsonReader.endArray();
            } else if (key.equals("actions")) {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    jsonReader.beginObject();
                    String actionName = null;
                    JSONObject actionInfo = null;
                    while (jsonReader.hasNext()) {
                        String actionKey = jsonReader.nextName();
                        if ("name".equals(actionKey)) {
                            actionName = jsonReader.nextString();
                        } else if ("info".equals(actionKey)) {
                            actionInfo = f0_2.f(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    // Actions without a "name" are dropped, while a missing "info" leaves a null
                    // JSONObject in the de1.
                    if (actionName != null) {
                        actions.add(new de1(actionName, actionInfo));
                    }
                    jsonReader.endObject();
                }
                jsonReader.endArray();
            } else {
                jsonReader.skipValue();
            }
        }
        this.tertiary = actions;
        this.primary = adConfigs;
        // A missing "common" block is replaced by a be1 parsed from an empty JSON object, so
        // secondary is never null for kind 4.
        this.secondary = common == null ? new be1(new JsonReader(new StringReader("{}"))) : common;
    }

    public ApiResponse(bc2[] handlers) {
        this.kind = 6;
        cd2 first = new cd2();
        ed2 second = new ed2();
        this.primary = new bc2[2];
        System.arraycopy(handlers, 0, (bc2[]) this.primary, 0, 0);
        this.secondary = first;
        this.tertiary = second;
        // The same cd2 and ed2 objects are held in both slots and in secondary and tertiary.
        bc2[] slots = (bc2[]) this.primary;
        slots[0] = first;
        slots[1] = second;
    }

    public ApiResponse(String str) {
        this.kind = 5;
        // Head node of the value list printed by toString
        n_2 head = new n_2();
        // secondary and tertiary start at the same head node, so an empty list prints as
        // "label{}".
        this.secondary = head;
        this.tertiary = head;
        this.primary = str;
    }

    /**
     * Callers pick the kind; b needs bx0, String, String and e needs u20, String, String in the
     * three fields.
     */
    public ApiResponse(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }
}
