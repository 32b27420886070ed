/*
 * Adapts methods whose return type is Call so that asynchronous callbacks run on a given Executor.
 * get returns null for any other raw type; otherwise it returns an adapter that reports the Call's
 * response type and wraps each call in ExecutorCallbackCall. The wrapper forwards execute, cancel,
 * isCanceled and cloning to the delegate. Only enqueue differs: it reposts each callback to the
 * executor and reports a response that arrives after cancellation as a failure.
 */
package converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Response;
import retrofit2.Retrofit;

final class ExecutorCallAdapterFactory extends CallAdapter.Factory {
    final Executor callbackExecutor;

    ExecutorCallAdapterFactory(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public CallAdapter<Call<?>> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Call.class) {
            return null;
        }
        // Computed once per get call and returned by responseType for every call this adapter
        // wraps.
        final Type responseType = Utils.getCallResponseType(returnType);
        return new CallAdapter<Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public <R> Call<R> adapt(Call<R> call) {
                // Each adapt makes a new wrapper; all wrappers share the factory's executor.
                return new ExecutorCallbackCall<>(ExecutorCallAdapterFactory.this.callbackExecutor, call);
            }
        };
    }

    // Wraps a call so that its callbacks run on the given executor.
    static final class ExecutorCallbackCall<T> implements Call<T> {
        final Executor callbackExecutor;
        final Call<T> delegate;

        /**
         * Goes through cloneCall, so a clone keeps the executor wrapping.
         */
        @Override
        public Object clone() {
            return cloneCall();
        }

        ExecutorCallbackCall(Executor callbackExecutor, Call<T> delegate) {
            this.callbackExecutor = callbackExecutor;
            this.delegate = delegate;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            // Fails before the delegate is touched, so nothing is enqueued without a callback.
            if (callback == null) {
                throw new NullPointerException("callback == null");
            }
            this.delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    // The delegate may call back on any thread; handing off to the executor makes
                    // user callbacks run wherever the executor runs them.
                    ExecutorCallbackCall.this.callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A call canceled meanwhile is reported as a failure.
                            if (ExecutorCallbackCall.this.delegate.isCanceled()) {
                                // The wrapper, not the delegate, is passed as the call, so callers
                                // get back the object they enqueued.
                                callback.onFailure(ExecutorCallbackCall.this, new IOException("Canceled"));
                            } else {
                                callback.onResponse(ExecutorCallbackCall.this, response);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    ExecutorCallbackCall.this.callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The throwable passes through unchanged and is only moved onto the
                            // executor.
                            callback.onFailure(ExecutorCallbackCall.this, t);
                        }
                    });
                }
            });
        }

        @Override
        public Response<T> execute() throws IOException {
            // Runs synchronously on the caller's thread; the executor is not used.
            return this.delegate.execute();
        }

        @Override
        public void cancel() {
            // A response already in flight is then reported as a "Canceled" failure by the check
            // in enqueue.
            this.delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return this.delegate.isCanceled();
        }

        @Override
        public Call<T> cloneCall() {
            // Wraps a fresh delegate clone with the same executor, so the copy can be enqueued
            // again.
            return new ExecutorCallbackCall<>(this.callbackExecutor, this.delegate.cloneCall());
        }
    }
}
