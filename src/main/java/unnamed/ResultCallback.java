/*
 * Declares callbacks for each delivered result, for completion and for failure.
 */
package unnamed;

public interface ResultCallback<T> {
    void onComplete();

    void onNext(T result);

    void onError(Throwable throwable);
}
