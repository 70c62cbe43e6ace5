/*
 * Receives SportDetails with its Response, or a SportsError with a message.
 */
package com.sylavel.api.sports.callbacks;

import com.sylavel.api.sports.model.SportDetails;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface SportDetailsCallback {
  void onSuccess(SportDetails stats, Response response);
  void onError(SportsError error, String msg);
}
