package com.selvelor.selvelor_new.network;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the event server. The server's base url is a setting: the
 * system property {@value #BASE_URL_PROPERTY}, by default {@value #DEFAULT_BASE_URL}. Retrofit is
 * built once per base url, so a changed setting takes effect on the next createService.
 */
public class ServiceGenerator {

    public static final String BASE_URL_PROPERTY = "selvelor.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private static Retrofit mRetrofit;
    private static String mBaseUrl;

    private ServiceGenerator() {
    }

    /**
     * @return the Retrofit instance for the current base url
     */
    public static synchronized Retrofit retrofit() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (!baseUrl.endsWith("/")) {
            // Retrofit resolves the method paths against a base url that ends in '/'.
            baseUrl += "/";
        }
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            mBaseUrl = baseUrl;
        }
        return mRetrofit;
    }

    /**
     * @param serviceClass the service interface, {@link ServiceCalls}
     * @return an implementation of the service calling the event server
     */
    public static <S> S createService(Class<S> serviceClass) {
        return retrofit().create(serviceClass);
    }
}
