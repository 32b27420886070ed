package converter;

import converter.annotation.Streaming;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ac;
import okhttp3.ae;

/**
 * Handles only ae, Void, ac and its subtypes, and String; any other type gets null.
 */
final class DefaultConverterFactory extends Converter.Factory {
    @Override
    public Converter<ae, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ae.class) {
            // Streaming bodies are handed over as they are; all others are read into memory first.
            return Utils.isAnnotationPresent(annotations, Streaming.class) ? ResponseBodyIdentityConverter.INSTANCE : BufferedBodyConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidResponseConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<?, ac> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The request side accepts subclasses of ac, while the response side needs the type to be
        // exactly ae.
        if (ac.class.isAssignableFrom(Utils.getRawType(type))) {
            return RequestBodyIdentityConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return StringIdentityConverter.INSTANCE;
        }
        return null;
    }

    static final class BufferedBodyConverter implements Converter<ae, ae> {
        static final BufferedBodyConverter INSTANCE = new BufferedBodyConverter();

        @Override
        public ae convert(ae value) {
            // The buffered copy is returned, and the original is always closed, even when
            // buffering throws.
            try {
                return Utils.buffer(value);
            } finally {
                value.close();
            }
        }
    }

    static final class RequestBodyIdentityConverter implements Converter<ac, ac> {
        static final RequestBodyIdentityConverter INSTANCE = new RequestBodyIdentityConverter();

        @Override
        public ac convert(ac value) {
            return value;
        }
    }

    /**
     * Returns the same object unread, so the caller stays responsible for closing it.
     */
    static final class ResponseBodyIdentityConverter implements Converter<ae, ae> {
        static final ResponseBodyIdentityConverter INSTANCE = new ResponseBodyIdentityConverter();

        @Override
        public ae convert(ae value) {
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
     * Calls toString(), so a null value throws NullPointerException.
     */
    static final class ToStringConverter implements Converter<Object, String> {
        static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) {
            return value.toString();
        }
    }

    static final class VoidResponseConverter implements Converter<ae, Void> {
        static final VoidResponseConverter INSTANCE = new VoidResponseConverter();

        @Override
        public Void convert(ae value) {
            // Closed because nothing reads it; the result is always null.
            value.close();
            return null;
        }
    }
}
