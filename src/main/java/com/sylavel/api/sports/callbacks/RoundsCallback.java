/*
 * Receives the list of Round models with its Response, or a SportsError with a message.
 */
package com.sylavel.api.sports.callbacks;

import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.service.SportsError;

import java.util.List;

import retrofit2.Response;

public interface RoundsCallback {

  void onError(SportsError error, String message);

  void onSuccess(List<Round> rounds, Response response);
}
