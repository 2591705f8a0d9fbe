/*
 * A Retrofit converter that decodes a ResponseBody into T using the given TypeAdapter, reading
 * through a JsonReader configured by the Gson instance. A body with anything after the first JSON
 * value is rejected.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class GsonBodyConverter<T> implements Converter<ResponseBody, T> {
    public final TypeAdapter<T> adapter;
    public final Gson gson;

    public GsonBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.adapter = typeAdapter;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        JsonReader jsonReader = this.gson.newJsonReader(responseBody.charStream());
        try {
            T result = this.adapter.read(jsonReader);
            // Trailing content, such as a second object in {} {}, raises JsonIOException instead
            // of being silently dropped.
            if (jsonReader.peek() == JsonToken.END_DOCUMENT) {
                return result;
            }
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            // The body is closed whether decoding succeeds or throws.
            responseBody.close();
        }
    }
}
