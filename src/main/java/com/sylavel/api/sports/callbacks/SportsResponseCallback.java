/*
 * Like SportsCallback fixed to HeadToHeadResponse: success passes only the Response, and the
 * caller reads the body from it.
 */
package com.sylavel.api.sports.callbacks;

import com.sylavel.api.sports.model.HeadToHeadResponse;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface SportsResponseCallback {

  void onSuccess(Response<HeadToHeadResponse> response);

  void onError(SportsError error, String message);
}
