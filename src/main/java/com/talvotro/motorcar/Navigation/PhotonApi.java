/*
 * Declares one search call on the "api" path that sends query text, a result limit, longitude and
 * latitude as query parameters and yields a PhotonResponse.
 */
package com.talvotro.motorcar.Navigation;

import unnamed.Call;
import unnamed.QueryParam;
import unnamed.ValueAnnotation;

public interface PhotonApi {
    @ValueAnnotation("api")
    Call<PhotonResponse> search(@QueryParam("q") String query,
                                @QueryParam("limit") int limit,
                                @QueryParam("lon") Double lon,
                                @QueryParam("lat") Double lat);
}
