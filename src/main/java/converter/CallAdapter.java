/*
 * Adapts a Call into the type a service method returns. A Factory decides from the return type and
 * annotations which adapter to use.
 */
package converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Retrofit;

/**
 * Turns a Call into the type T a service method returns.
 */
public interface CallAdapter<T> {
    Type responseType();

    <R> T adapt(Call<R> call);

    abstract class Factory {
        public abstract CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);

        /**
         * Gives subclasses the erased class of a generic type, for example List for List<String>.
         */
        protected static Class<?> getRawType(Type type) {
            return Utils.getRawType(type);
        }
    }
}
