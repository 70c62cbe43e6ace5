/*
 * Receives a Series with its Response, or a SportsError with a message.
 */
package com.sylavel.api.sports.callbacks;

import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface SeriesCallback {

  void onSuccess(Series series, Response response);

  void onError(SportsError error, String message);
}
