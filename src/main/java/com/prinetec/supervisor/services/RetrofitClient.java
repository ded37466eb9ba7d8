/*
 * Builds a fresh Retrofit client on every call. The base URL comes from the supervisor.url system
 * property, or a default, and Gson turns JSON responses into model objects.
 */
package com.prinetec.supervisor.services;

import com.prinetec.supervisor.adapter.WebServiceInterface;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public RetrofitClient() {

    }

    public static WebServiceInterface getInterfaceService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("supervisor.url", "http://api.parcels.example/wsSuperVisor.asmx/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WebServiceInterface.class);

    }

}
