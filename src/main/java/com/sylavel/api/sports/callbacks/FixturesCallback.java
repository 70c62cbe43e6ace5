/*
 * Receives a list of fixtures with its Response; unlike the other callbacks here, onError carries
 * only a SportsError.
 */
package com.sylavel.api.sports.callbacks;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.service.SportsError;

import java.util.List;

import retrofit2.Response;

public interface FixturesCallback {

  void onSuccess(List<Fixture> fixtures, Response response);

  void onError(SportsError error);
}
