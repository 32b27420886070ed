/*
 * Factory for the built-in body and string types. Each converter it returns is a stateless shared
 * INSTANCE that either passes the value through, copies it into memory, or closes it.
 */
package converter;

import retrofit2.Retrofit;
import retrofit2.http.Streaming;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Handles only ResponseBody, Void, RequestBody and its subtypes, and String; any other type gets null.
 */
final class DefaultConverterFactory extends Converter.Factory {
    /**
     * The check is identity, so a subclass or parameterized type gets null here.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody.class) {
            // Streaming bodies are handed over as they are; all others are read into memory first.
            return Utils.isAnnotationPresent(annotations, Streaming.class) ? ResponseBodyIdentityConverter.INSTANCE : BufferedBodyConverter.INSTANCE;
        }
        // For calls whose body is ignored: the body is closed and the result is null.
        if (type == Void.class) {
            return VoidResponseConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The request side accepts subclasses of RequestBody, while the response side needs the type to be
        // exactly ResponseBody.
        if (RequestBody.class.isAssignableFrom(Utils.getRawType(type))) {
            return RequestBodyIdentityConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only String itself gets the pass-through converter.
        if (type == String.class) {
            return StringIdentityConverter.INSTANCE;
        }
        return null;
    }

    /**
     * The original is closed in finally, so the connection is released whether Utils.buffer
     * returns or throws; the caller gets the buffered copy.
     */
    static final class BufferedBodyConverter implements Converter<ResponseBody, ResponseBody> {
        static final BufferedBodyConverter INSTANCE = new BufferedBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) {
            try {
                return Utils.buffer(value);
            } finally {
                value.close();
            }
        }
    }

    static final class RequestBodyIdentityConverter implements Converter<RequestBody, RequestBody> {
        static final RequestBodyIdentityConverter INSTANCE = new RequestBodyIdentityConverter();

        @Override
        public RequestBody convert(RequestBody value) {
            return value;
        }
    }

    static final class ResponseBodyIdentityConverter implements Converter<ResponseBody, ResponseBody> {
        static final ResponseBodyIdentityConverter INSTANCE = new ResponseBodyIdentityConverter();

        @Override
        public ResponseBody convert(ResponseBody value) {
            return value;
        }
    }

    static final class StringIdentityConverter implements Converter<String, String> {
        static final StringIdentityConverter INSTANCE = new StringIdentityConverter();

        @Override
        public String convert(String value) {
            return value;
        }
    }

    /**
     * Uses the value's own toString; a null value throws NullPointerException.
     */
    static final class ToStringConverter implements Converter<Object, String> {
        static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) {
            return value.toString();
        }
    }

    static final class VoidResponseConverter implements Converter<ResponseBody, Void> {
        static final VoidResponseConverter INSTANCE = new VoidResponseConverter();

        @Override
        public Void convert(ResponseBody value) {
            // Closing here releases the connection even though nothing is read.
            value.close();
            return null;
        }
    }
}
