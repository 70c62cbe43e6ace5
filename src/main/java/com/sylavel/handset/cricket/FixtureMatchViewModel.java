/*
 * Holds one match for a fixture and fetches it through the shared sports service, but only while
 * no match is held yet. A caller sets the key with setApiKey and then calls loadMatch. loadMatch
 * either posts null at once for an incomplete fixture, or starts a request whose callback posts
 * the match, or null on error, into the same LiveData it returns.
 */
package com.sylavel.handset.cricket;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sylavel.api.sports.callbacks.FixtureCriteria;
import com.sylavel.api.sports.callbacks.MatchCallback;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.api.sports.service.SportsError;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public final class FixtureMatchViewModel extends ViewModel {
    private String apiKey;
    private final MutableLiveData<Match> match = new MutableLiveData();

    private final void fetchMatch(Fixture fixture) {
        FixtureCriteria criteria = new FixtureCriteria();
        criteria.setSport(fixture.getSport());
        criteria.setMatchId(fixture.getMatchId());
        // Reads the key stored by setApiKey, so that call must come first or the criteria carry
        // null.
        criteria.setApiKey(this.apiKey);
        SportsApiService.Companion.getInstance().requestMatch(criteria, (MatchCallback)(new MatchCallback() {
            @Override
            public void onSuccess(Match match, Response response) {
                FixtureMatchViewModel.this.match.postValue(match);
            }

          @Override
          public void onError(SportsError error, String url) {
                ((MutableLiveData)FixtureMatchViewModel.this.match).postValue((Object) null);
                if (error != null) {
                    error.printStackTrace();
                }

            }
        }));
    }

    @NotNull
    public final LiveData<Match> loadMatch(@NotNull Fixture fixture) {
        Intrinsics.checkParameterIsNotNull(fixture, "fixture");
        // Only an empty holder triggers work; once a match is held, later calls return it
        // unchanged, even for a different fixture.
        if(match.getValue() == null) {
            if (fixture.getSport() == null || fixture.getMatchId() == null) {
                match.postValue(null);
            } else {
                this.fetchMatch(fixture);
            }
        }
        return (LiveData)this.match;
    }

    public final void setApiKey(@NotNull String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        this.apiKey = key;
    }
}
