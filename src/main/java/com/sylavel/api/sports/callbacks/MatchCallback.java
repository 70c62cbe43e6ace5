/*
 * Receives a Match with its Response, or a SportsError with a message.
 */
package com.sylavel.api.sports.callbacks;

import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface MatchCallback {

  void onSuccess(Match match, Response response);

  void onError(SportsError error, String message);
}
