/*
 * Loads one fixture as soon as it is built, using the fixture id, sport and key handed to its
 * constructor, and exposes the outcome as a LiveData holding a pair. Exactly one side of the pair
 * is filled: the fixture with a null error on success, or a null fixture with the error on
 * failure.
 */
package com.sylavel.handset.cricket;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sylavel.api.sports.callbacks.FixtureCallback;
import com.sylavel.api.sports.callbacks.FixtureCriteria;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.api.sports.service.SportsError;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public final class FixtureViewModel2 extends ViewModel {
    /**
     * Stays empty until the first callback; each call of loadFixture replaces its value.
     */
    private MutableLiveData<Pair<Fixture, SportsError>> result;
    private final String apiKey;
    private final String fixtureId;
    private final String sports;

    public final String getApiKey() {
        return this.apiKey;
    }

    public final MutableLiveData<Pair<Fixture, SportsError>> getResult() {
        return this.result;
    }

  public FixtureViewModel2(@NotNull String fixtureId, @NotNull String sports, @NotNull String apiKey) {
        Intrinsics.checkParameterIsNotNull(fixtureId, "fixtureId");
        Intrinsics.checkParameterIsNotNull(sports, "sports");
        Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");
        this.fixtureId = fixtureId;
        this.sports = sports;
        this.apiKey = apiKey;
        this.result = new MutableLiveData<>();
        // The request starts here, so the result may already be set by the time an observer
        // subscribes; LiveData then delivers that latest value.
        this.loadFixture();
    }

  public final void loadFixture() {
        FixtureCriteria criteria = new FixtureCriteria();
        // The criteria carry a fixed base URL in addition to the id, sport and key.
        criteria.setBaseUrl("https://data.scoreboard.example/3.0/api/");
        criteria.setFixtureId(this.fixtureId);
        criteria.setSport(this.sports);
        criteria.setApiKey(this.apiKey);
        SportsApiService.Companion.getInstance().requestFixture(criteria, (FixtureCallback)(new FixtureCallback() {
           @Override
           public void onSuccess(Fixture result, Response<Fixture> response) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                Intrinsics.checkParameterIsNotNull(response, "respose");
                // setValue throws unless it is called on the main thread, so these callbacks must
                // arrive there; both callbacks also throw if given null arguments.
                FixtureViewModel2.this.getResult().setValue(new Pair(result, (Object)null));
            }

          @Override
          public void onError(SportsError error, String url) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                Intrinsics.checkParameterIsNotNull(url, "url");
                FixtureViewModel2.this.getResult().setValue(new Pair(null, error));
            }
        }));
    }

}
