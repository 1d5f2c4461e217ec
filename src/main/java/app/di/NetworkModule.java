package app.di;

import javax.net.SocketFactory;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.vpn.network.ApiService;
import app.vpn.network.TaggingSocketFactory;

public final class NetworkModule {

    /**
     * The backend's address: the system property vpn.backend.url (e.g. the backend stand-in's
     * http://127.0.0.1:8080/), else https://service.example/. It has to end in "/".
     */
    public static String baseUrl() {
        return System.getProperty("vpn.backend.url", "https://service.example/");
    }

    /**
     * The flag image of a country, from the backend set by vpn.backend.url, else from
     * https://cdn.example/.
     */
    public static String flagUrl(String countryCode) {
        String backend = System.getProperty("vpn.backend.url");
        String host = (backend != null) ? backend : "https://cdn.example/";
        return host + "static/flags/" + countryCode + ".png";
    }

    public final Retrofit provideRetrofit() {
        TaggingSocketFactory socketFactory = new TaggingSocketFactory(SocketFactory.getDefault());
        OkHttpClient client = new OkHttpClient.Builder().socketFactory(socketFactory).build();
        // The call adapter is synchronous: calls run on the thread that subscribes.
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
    }

    public final ApiService createVpnApi(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }

}
