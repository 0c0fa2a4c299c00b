package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Receives the outcome of an operation that completes without a value.
 */
public interface CompletionObserver {

    /**
     * Called when the operation has finished successfully.
     */
    void onComplete();

    /**
     * Called when the operation has failed.
     *
     * @param throwable the error that occurred
     */
    void onError(Throwable throwable);

    /**
     * Called with the handle of the subscription once it has started.
     *
     * @param t the subscription handle
     */
    void onSubscribe(Disposable t);

}
