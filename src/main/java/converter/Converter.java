package converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ac;
import okhttp3.ae;

/**
 * Turns a value of type F into T and may throw IOException while doing so.
 */
public interface Converter<F, T> {
    T convert(F value) throws IOException;

    /**
     * Every method defaults to null, meaning the type is not handled. Subclasses override only the
     * directions they support.
     */
    abstract class Factory {
        public Converter<ae, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        public Converter<?, ac> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }

        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }
    }
}
