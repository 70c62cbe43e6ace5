/*
 * Fetches one match fixture as soon as it is created and publishes the outcome as a pair. On
 * success the pair holds the fixture with a null error; on failure it holds a null fixture with
 * the error. Calling fetchFixture again refreshes the result, and each call posts a new pair.
 */
package com.sylavel.handset.cricket;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.sylavel.api.sports.callbacks.FixtureCallback;
import com.sylavel.api.sports.callbacks.FixtureCriteria;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.api.sports.service.SportsError;

import kotlin.Pair;

import retrofit2.Response;

public final class FixtureViewModel extends ViewModel {

    private MutableLiveData<Pair<Fixture, SportsError>> fixtureResult;

    private final String matchId;
    private final String sports;
    private final String apiKey;

    public final String getApiKey() {
        return apiKey;
    }

    public final MutableLiveData<Pair<Fixture, SportsError>> getFixtureResult() {
        return fixtureResult;
    }

    /**
     * Builds fresh criteria from the constructor values on every call. The callbacks use
     * postValue, so the result can be set from any thread.
     */
    public final void fetchFixture() {
        FixtureCriteria crit = new FixtureCriteria();
        crit.setBaseUrl("https://api.stats.scores.example/3.0/api/");
        crit.setMatchId(matchId);
        crit.setSport(sports);
        crit.setApiKey(apiKey);
        SportsApiService.Companion.getInstance().fetchFixture(crit, (FixtureCallback)(new FixtureCallback() {
            @Override
            public void onSuccess(Fixture result, Response<Fixture> respose) {
                FixtureViewModel.this.getFixtureResult().postValue(new Pair<Fixture, SportsError>(result, null));
            }

            @Override
            public void onError(SportsError error, String url) {
                FixtureViewModel.this.getFixtureResult().postValue(new Pair<Fixture, SportsError>(null, error));
            }
        }));
    }

    public FixtureViewModel(String matchId, String sports, String apiKey) {
        super();
        this.matchId = matchId;
        this.sports = sports;
        this.apiKey = apiKey;
        // Must be assigned before fetchFixture runs, because both callbacks post to it through
        // getFixtureResult.
        this.fixtureResult = new MutableLiveData<Pair<Fixture, SportsError>>();
        this.fetchFixture();
    }
}
