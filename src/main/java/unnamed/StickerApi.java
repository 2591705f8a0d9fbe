package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service of the sticker API. The base URL is the system property sticker.api.url
 * (default http://localhost:8090/), read once when the first instance is built.
 */
public interface StickerApi {
    String DEFAULT_URL = "http://localhost:8090/";

    @GET("stickers")
    Call<StickerResponse> getStickers(@Query("api_key") String apiKey);

    /**
     * One shared service; its callbacks run on the main thread.
     */
    static StickerApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Builds the service on first use.
     */
    final class Holder {
        public static final StickerApi INSTANCE = new Retrofit.Builder()
                .baseUrl(System.getProperty("sticker.api.url", DEFAULT_URL))
                .addConverterFactory(new GsonConverterFactory(new Gson()))
                // off Dalvik Retrofit would call back on its own thread
                .callbackExecutor(runnable -> new Handler(Looper.getMainLooper()).post(runnable))
                .build()
                .create(StickerApi.class);
    }

    /**
     * Reads every response body with GsonBodyConverter.
     */
    final class GsonConverterFactory extends Converter.Factory {
        public final Gson gson;

        public GsonConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new GsonBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
        }
    }
}
