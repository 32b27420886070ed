/*
 * Static helpers for the call classes in this package. One checks for an annotation, one gets a
 * type's raw class, one buffers a response body in memory, and one extracts a Call's response
 * type.
 */
package converter;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import okhttp3.ResponseBody;
import okio.Buffer;

final class Utils {
    private Utils() {
    }

    static boolean isAnnotationPresent(Annotation[] annotations, Class<? extends Annotation> cls) {
        for (Annotation annotation : annotations) {
            // isInstance also matches subtypes of cls, and an empty array gives false.
            if (cls.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }

    static Class<?> getRawType(Type type) {
        // TypeToken erases generics: List<String> gives List.
        return TypeToken.get(type).getRawType();
    }

    /**
     * Reads the whole body into memory; a read failure is rethrown unchecked.
     */
    static ResponseBody buffer(ResponseBody body) {
        try {
            Buffer buffer = new Buffer();
            // Reads the source to its end, which uses up the original body.
            body.source().readAll(buffer);
            // The content type and the original content-length value carry over to the in-memory
            // copy.
            return ResponseBody.create(body.contentType(), body.contentLength(), buffer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The single type argument of Call&lt;Foo&gt;, or Foo's bound for Call&lt;? extends Foo&gt;.
     */
    static Type getCallResponseType(Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        // Only the first type argument is read, which fits Call's single parameter.
        Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        if (responseType instanceof WildcardType) {
            // For Call<? extends User> the upper bound is User.
            return ((WildcardType) responseType).getUpperBounds()[0];
        }
        return responseType;
    }
}
