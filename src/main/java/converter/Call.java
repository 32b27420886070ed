/*
 * Call abstraction with synchronous execute, asynchronous enqueue, cancellation, and a cloneCall
 * copy method.
 */
package converter;

import java.io.IOException;

import retrofit2.Response;

/**
 * The copy's own call type; cloneCall takes the place of retrofit2.Call.clone.
 */
public interface Call<T> extends Cloneable {
    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();

    boolean isCanceled();

    Call<T> cloneCall();
}
