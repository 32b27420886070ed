/*
 * Result callback for an asynchronous Call: exactly one of the two methods receives the outcome.
 */
package converter;

import retrofit2.Response;

public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
