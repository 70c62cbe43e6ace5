/*
 * Receives a PlayerIOResponse with its Response, or a SportsError with a message.
 */
package com.sylavel.api.sports.callbacks;

import com.sylavel.api.sports.model.PlayerIOResponse;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface PlayerIOCallback {
  void onSuccess(PlayerIOResponse playerIo, Response response);
  void onError(SportsError error, String msg);
}
