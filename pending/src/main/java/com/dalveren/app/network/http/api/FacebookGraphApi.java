/*
 * A Retrofit service with one call that takes a URL string and emits a FacebookGraphResponse
 * through an RxJava Observable.
 */
package com.dalveren.app.network.http.api;

import com.dalveren.app.network.http.data.FacebookGraphResponse;

public interface FacebookGraphApi {

  @retrofit2.http.f
  io.reactivex.Observable<FacebookGraphResponse> fetchFacebookGraph(@retrofit2.http.y String fullUrl);
}
