/*
 * Generic callback: success passes only Response<T>, so the caller reads the body itself.
 */
package com.sylavel.api.sports.callbacks;

import com.sylavel.api.sports.service.SportsError;

import retrofit2.Response;

public interface SportsCallback<T> {

  void onSuccess(Response<T> response);

  void onError(SportsError error, String message);
}
