/*
 * A generated-style message type. A static block creates and registers its default instance, and
 * dynamicMethod answers the runtime's numbered requests for a schema, new instances, builders or
 * the default.
 */
package ads;

public final class SettingsMessage extends ProtoMessage implements ProtoMessageOrBuilder {
    private static final SettingsMessage defaultInstance;
    // Field names are resolved reflectively through the schema info.
    private int zze;
    private int zzh;
    private int zzi;
    private int zzj;
    private int zzk;
    private int zzl;
    private int zzm;
    private int zzn;
    private int zzo;
    private SettingsDetail zzp;
    /**
     * These two ints start at 1000 in every new instance, including the registered default
     * instance.
     */
    private int zzf = 1000;
    private int zzg = 1000;

    static {
        SettingsMessage settingsMessage = new SettingsMessage();
        defaultInstance = settingsMessage;
        ProtoMessage.registerDefaultInstance(SettingsMessage.class, settingsMessage);
    }

    public static SettingsMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessage message) {
        // The number is shifted down by one. A request of 1 returns the byte 1, 3 the schema, 4 a
        // new message, 5 a builder, and 6 the default. A request of 2, or any other number,
        // returns null.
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
                    return new SettingsMessageBuilder(1);
                }
                return new SettingsMessage();
            }
            // The schema array places SettingsValueVerifier.INSTANCE after two of its entries, and
            // the runtime reads the array reflectively to map the fields.
            return new ProtoSchemaInfo(defaultInstance, "", new Object[]{"", "", SettingsValueVerifier.INSTANCE, "", SettingsValueVerifier.INSTANCE, "", "", "", "", "", "", "", "", ""});
        }
        return (byte) 1;
    }
}
