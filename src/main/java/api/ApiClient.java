/*
 * Lazily builds one Retrofit instance that converts JSON with Gson and delivers callbacks through
 * an executor that posts them to the main looper.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import com.fenvarel.live.videocall.utils.Constants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance for the backend, built on first use from Constants.baseAppUrl().
 * Callbacks run on the main thread, as Retrofit does on a device.
 */
public class ApiClient {

    private static Retrofit retrofit;

    /**
     * synchronized keeps two threads from building separate instances; baseAppUrl is read only on
     * the first call, and Retrofit rejects a base URL that does not end in a slash.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.baseAppUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        private final Handler main = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
