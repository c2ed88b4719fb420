/*
 * Abstract base for typed configuration flags, each with an id, a key and a default value. Every
 * flag adds itself to the shared client flag registry when it is constructed. Subclasses read
 * values from a Bundle, JSON or SharedPreferences and write them back to preferences, and static
 * factories create the concrete types.
 */
package ads;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

public abstract class Flag {
    public final int id;
    public final String key;
    public final Object defaultValue;

    public Flag(int id, String key, Object defaultFlag) {
        this.id = id;
        this.key = key;
        this.defaultValue = defaultFlag;
        // Because registration happens in the constructor, ClientServices.instance and its
        // registry must already exist before any flag is created, or construction fails.
        client.ClientServices.instance.flagRegistry.flags.add(this);
    }

    public static BooleanFlag newBooleanFlag(int id, String key, Boolean defaultFlag) {
        return new BooleanFlag(id, key, defaultFlag);
    }

    /**
     * The factories take arguments in a different order than the constructors they call, so check
     * the order when adding a factory.
     */
    public static IntFlag newIntFlag(int i, String key) {
        return new IntFlag(key, i);
    }

    public static LongFlag newLongFlag(long j, String key) {
        return new LongFlag(key, j);
    }

    public static StringFlag newStringFlag(String key, String defaultFlag) {
        return new StringFlag(key, defaultFlag);
    }

    /**
     * Creates the experiment-id string flag with a null default and adds it to the registry's
     * constantFlags.
     */
    public static void registerConstants() {
        StringFlag stringFlag = new StringFlag("gads:sdk_core_constants:experiment_id", null);
        client.ClientServices.instance.flagRegistry.constantFlags.add(stringFlag);
    }

    public abstract Object readFromBundle(Bundle bundle);

    public abstract Object readFromJson(JSONObject jSONObject);

    public abstract Object readFromPrefs(SharedPreferences sharedPreferences);

    public abstract void writeToPrefs(SharedPreferences.Editor editor, Object value);
}
