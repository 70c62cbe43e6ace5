/*
 * Receives a Ladder with its Response, or a SportsError with a message.
 */
package com.sylavel.api.sports.callbacks;

import com.sylavel.api.sports.model.Ladder;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface LadderCallback {
  void onSuccess(Ladder ladder, Response response);
  void onError(SportsError error, String msg);
}
