/*
 * Receives a fetched Breakdown with its Response, or a SportsError with a message.
 */
package com.sylavel.api.sports.callbacks;

import com.sylavel.api.sports.model.Breakdown;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface BreakdownCallback {
  void onSuccess(Breakdown breakdown, Response response);
  void onError(SportsError error, String msg);
}
