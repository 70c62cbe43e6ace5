/*
 * Receives the result of an AFLSupercoachReport request: the report with its Response, or a
 * SportsError with a message.
 */
package com.sylavel.api.sports.callbacks;

import com.sylavel.api.sports.model.AFLSupercoachReport;
import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface AflSupercoachCallback {

  void onSuccess(AFLSupercoachReport report, Response resp);

  void onError(SportsError error, String msg);
}
