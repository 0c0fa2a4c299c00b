/*
 * Unchecked exception for bus failures; DispatchHandler throws it when the looper refuses a
 * handler message.
 */
package unnamed;

public class BusException extends RuntimeException {
    private static final long serialVersionUID = -2912559384646531479L;

    public BusException(String detailMessage) {
        super(detailMessage);
    }

    public BusException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
