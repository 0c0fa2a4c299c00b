/*
 * Converts library objects to and from bytes and packs boolean conditions into short flag values.
 * serialize returns null for null input or when the caught exception occurs, while deserialize
 * throws on null bytes and lets read errors reach the caller.
 */
package unnamed;

import android.content.Context;

public class ThriftSerializer {

    public static <T extends org.apache.thrift.a<T, ?>> byte[] serialize(T tbase) {
        if (tbase == null) {
            return null;
        }
        try {
            return new org.apache.thrift.g(new org.apache.thrift.protocol.a.a_2()).a(tbase);
        } catch (org.apache.thrift.f e) {
            PushLogger.log("convertThriftObjectToBytes catch TException.", e);
            return null;
        }
    }

    public static <T extends org.apache.thrift.a<T, ?>> void deserialize(T tbase, byte[] bytes) throws org.apache.thrift.f {
        if (bytes == null){
            throw new org.apache.thrift.f("the message byte is empty.");
        } else {
            org.apache.thrift.e dser = new org.apache.thrift.e(new org.apache.thrift.protocol.k.a(true, true, bytes.length));
            dser.a(tbase, bytes);
        }
    }

    public static short buildContextFlags(Context ctx, com.xiaomi.xmpush.thrift.af msg) {
        // The base value from the first call, plus 4 when connected, 8 on wifi and 16 when the
        // switch check passes; base 1 on a connected wifi gives 1 + 4 + 8 = 13.
        short flags =  (short) com.xiaomi.channel.commonutils.android.a.c(ctx, msg.f).a();

        if (NetworkUtils.isConnected(ctx)) {
            flags += 4;
        }

        if (NetworkUtils.isWifi(ctx)) {
            flags += 8;
        }

        if (PushSwitchUtils.isEnabled(ctx, msg)) {
            flags += 16;
        }

        return flags;
    }


    /**
     * Each condition has its own value, 4, 2 and 1, so all three true gives 7 and only the last
     * two gives 3.
     */
    public static short buildFlags(boolean isEncryptedAction, boolean isOmittedConfig, boolean isConfigUpdated) {
        short flags = 0;

        if (isEncryptedAction) {
            flags += 4;
        }

        if (isOmittedConfig) {
            flags += 2;
        }

        if (isConfigUpdated) {
            flags += 1;
        }

        return flags;
    }
}
