/*
 * Declares two GET endpoints, each returning a Single that emits the parsed response body once or
 * signals an error.
 */
package app.vpn.network;

import app.vpn.network.model.ServersResponse;
import app.vpn.network.model.SubscriptionsResponse;

import io.reactivex.Single;

import retrofit2.http.GET;

/**
 * Contains endpoints that V.P.N. backend server provides
 */
public interface ApiService {

    @GET("servers")
    Single<ServersResponse> getServers();


    @GET("subscriptions")
    Single<SubscriptionsResponse> getSubscriptions();
}
