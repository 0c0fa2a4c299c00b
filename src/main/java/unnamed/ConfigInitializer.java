/*
 * Acts as the zero-argument factory for NetworkConfig's lazy holder; invoke builds the single
 * NetworkConfig through its marker constructor.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfigInitializer extends Lambda implements Function0 {
    public static final ConfigInitializer INSTANCE = new ConfigInitializer();

    ConfigInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final NetworkConfig create() {
        return new NetworkConfig(null);
    }
}
