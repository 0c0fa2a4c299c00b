/*
 * Acts as the zero-argument factory for AccountManager's lazy holder; invoke builds the single
 * AccountManager through its public marker constructor.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ManagerInitializer extends Lambda implements Function0 {
    public static final ManagerInitializer INSTANCE = new ManagerInitializer();

    ManagerInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final AccountManager create() {
        return new AccountManager(null);
    }
}
