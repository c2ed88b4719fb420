/*
 * A generated-style message type. A static block creates and registers its default instance when
 * the class loads, and dynamicMethod answers the runtime's numbered requests for a schema, new
 * instances, builders or the default.
 */
package ads;

public final class ConfigMessage extends ProtoMessage implements ProtoMessageOrBuilder {
    private static final ConfigMessage defaultInstance;
    // Field names are resolved reflectively through the schema info.
    private int zze;
    private ConfigEntry zzg;
    private int zzf;
    private ConfigEntry zzh;
    private ConfigEntry zzi;
    private int zzk;
    /**
     * The repeated field starts as the shared empty list, so a new instance allocates no list of
     * its own.
     */
    private ProtoList zzj = ProtoArrayList.EMPTY;

    static {
        ConfigMessage configMessage = new ConfigMessage();
        defaultInstance = configMessage;
        ProtoMessage.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    public static ConfigMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessage message) {
        // The operation number is shifted down by one. A request of 1 returns the byte 1, 3
        // returns the schema, 4 a new message, 5 a builder, and 6 the default instance. A request
        // of 2, or any other number, returns null.
        int i4 = i - 1;
        if (i4 != 0) {
            if (i4 != 2) {
                if (i4 != 3) {
                    if (i4 != 4) {
                        if (i4 != 5) {
                            return null;
                        }
                        return defaultInstance;
                    }
                    return new ConfigMessageBuilder(1);
                }
                return new ConfigMessage();
            }
            // The schema ties the default instance to an info string and an object array that the
            // runtime reads reflectively to find the fields.
            return new ProtoSchemaInfo(defaultInstance, "", new Object[]{"", "", "", "", "", "", ConfigEntry.class, ""});
        }
        return (byte) 1;
    }
}
