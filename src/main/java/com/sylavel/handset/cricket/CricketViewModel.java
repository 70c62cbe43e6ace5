/*
 * Loads the scorecard for one innings of a cricket match: batsmen, bowlers, the innings summary
 * and the fall of wickets. Each is published through its own LiveData. A status goes to
 * IN_PROGRESS when loading starts and to COMPLETED once every request has finished. setApiKey must
 * be called first, because it creates the criteria that setFixture fills in; setInnings picks
 * which innings the next load asks for. setFixture starts four requests that share one pending
 * counter. For the fixture's current innings, the batsman and bowler results are first enriched by
 * a second request before being published.
 */
package com.sylavel.handset.cricket;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.sylavel.api.sports.callbacks.FixtureCriteria;
import com.sylavel.api.sports.callbacks.SportsCallback;
import com.sylavel.api.sports.model.CricketFallOfWicket;
import com.sylavel.api.sports.model.CricketPlayerBatsman;
import com.sylavel.api.sports.model.CricketPlayerBowler;
import com.sylavel.api.sports.model.CricketPlayerCurrentBatsman;
import com.sylavel.api.sports.model.CricketPlayerCurrentBowler;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Inning;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.api.sports.service.SportsError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Response;

public final class CricketViewModel extends ViewModel {
    /**
     * Status of the fixture behind the last load; setFixture compares against it to skip repeated
     * loads.
     */
    private String matchStatus;
    private Fixture fixture;
    /**
     * The selected innings. It is compared with the fixture's own innings to decide whether live
     * striker and bowling flags are fetched.
     */
    private int innings;
    /**
     * Null until setApiKey runs; setFixture and every fetch read it.
     */
    private FixtureCriteria fixtureCriteria;

    private final MutableLiveData<List<CricketPlayerBatsman>> batsmen = new MutableLiveData<List<CricketPlayerBatsman>>();
    private final MutableLiveData<List<CricketPlayerBowler>> bowlers = new MutableLiveData<List<CricketPlayerBowler>>();
    private final MutableLiveData<Inning> inning = new MutableLiveData<Inning>();
    private final MutableLiveData<List<CricketFallOfWicket>> fallOfWickets = new MutableLiveData<List<CricketFallOfWicket>>();
    private final MutableLiveData<ProgressState> status;
    /**
     * Counts requests still running for the current load. The chained requests in applyStriker and
     * applyBowlers do not add to it, so the first request's count is released only when the
     * chained one finishes.
     */
    private final AtomicInteger pendingRequests;

    // Marks the current striker in the list before publishing it
    private final void applyStriker(final List<? extends CricketPlayerBatsman> striker) {
        SportsApiService.Companion.getInstance().fetchCurrentBatsmen(this.fixtureCriteria, (SportsCallback) (new SportsCallback<CricketPlayerCurrentBatsman>() {
            @Override
            public void onError(SportsError error, String message) {
                // On failure the list is published without any striker mark, and the count still
                // drops so the load can complete.
                CricketViewModel.this.batsmen.setValue((List<CricketPlayerBatsman>) striker);
                CricketViewModel.this.completeIfDone();
            }

            @Override
            public void onSuccess(Response<CricketPlayerCurrentBatsman> response) {
                // -1 means no striker was found. It stays -1 when the response fails or lists no
                // striker, and then no batsman is marked.
                int strikerId = -1;
                if (response != null && response.isSuccessful()) {
                    CricketPlayerCurrentBatsman current = response.body();
                    List<CricketPlayerBatsman> currentBatsmen = current != null ? current.getBatsmen() : null;
                    if (currentBatsmen != null) {
                        for (CricketPlayerBatsman player : currentBatsmen) {
                            if (player.isStriker()) {
                                strikerId = player.getId();
                                break;
                            }
                        }
                    }
                }

                if (strikerId != -1) {
                    // Marks only the first batsman whose id matches; all others keep the flag they
                    // were loaded with.
                    for (CricketPlayerBatsman batsman : striker) {
                        if (batsman.getId() == strikerId) {
                            batsman.setStriker(true);
                            break;
                        }
                    }
                }

                CricketViewModel.this.batsmen.setValue((List<CricketPlayerBatsman>) striker);
                CricketViewModel.this.completeIfDone();
            }
        }));
    }

    // Copies the bowling flag of the current bowlers onto the list before publishing it
    private final void applyBowlers(final List<? extends CricketPlayerBowler> bowlers) {
        SportsApiService.Companion.getInstance().fetchCurrentBowlers(this.fixtureCriteria, (SportsCallback) (new SportsCallback<CricketPlayerCurrentBowler>() {
            @Override
            public void onError(SportsError error, String message) {
                CricketViewModel.this.bowlers.setValue((List<CricketPlayerBowler>) bowlers);
                CricketViewModel.this.completeIfDone();
            }

            @Override
            public void onSuccess(Response<CricketPlayerCurrentBowler> response) {
                if (response != null && response.isSuccessful() && response.body() != null) {
                    // Indexes the current bowlers by id so each listed bowler is matched with one
                    // lookup; if two share an id, the later one is kept.
                    HashMap currentById = new HashMap();
                    for (CricketPlayerBowler bowler : response.body().getBowlers()) {
                        currentById.put(bowler.getId(), bowler);
                    }

                    if (currentById.size() > 0) {
                        // Bowlers missing from the current list keep their loaded flag. Example:
                        // list ids 4, 7, 9 with current id 7 means only bowler 7 gets its flag
                        // copied.
                        for (CricketPlayerBowler bowler : bowlers) {
                            if (currentById.containsKey(bowler.getId())) {
                                CricketPlayerBowler current = (CricketPlayerBowler) currentById.get(bowler.getId());
                                bowler.setIsBowling(current != null ? current.isBowling() : null);
                            }
                        }
                    }
                }

                // Publishes the list whether or not the response could be used.
                CricketViewModel.this.bowlers.setValue((List<CricketPlayerBowler>) bowlers);
                CricketViewModel.this.completeIfDone();
            }
        }));
    }

    private final void loadBatsmen() {
        // Each load adds one to the counter before sending its request. Every path through its
        // callbacks removes exactly one, either through completeIfDone here or in the chained
        // apply method.
        this.pendingRequests.incrementAndGet();
        SportsApiService.Companion.getInstance().fetchBatsmen(this.fixtureCriteria, (SportsCallback) (new SportsCallback() {
            @Override
            public void onError(SportsError error, String message) {
                CricketViewModel.this.completeIfDone();
            }

            @Override
            public void onSuccess(Response response) {
                if (response != null && response.isSuccessful() && response.body() != null) {
                    Iterable players = (Iterable) response.body();
                    // Leave out players with a batting order of 12 or more
                    Collection filtered = (Collection) (new ArrayList());
                    for (Object player : players) {
                        if (((CricketPlayerBatsman) player).getBattingOrder() < 12) {
                            filtered.add(player);
                        }
                    }

                    List batsmenList = (List) filtered;
                    // The innings is read when the response arrives, so a setInnings call made
                    // during the request changes which branch runs.
                    int selectedInnings = CricketViewModel.this.getInnings();
                    Fixture fixture = CricketViewModel.this.fixture;
                    // Only the fixture's current innings gets the striker lookup; any other
                    // innings is published as loaded.
                    if (fixture != null && selectedInnings == fixture.getInnings()) {
                        CricketViewModel.this.applyStriker(batsmenList);
                    } else {
                        CricketViewModel.this.batsmen.setValue(batsmenList);
                        CricketViewModel.this.completeIfDone();
                    }
                } else {
                    CricketViewModel.this.completeIfDone();
                }

            }
        }));


    }

    private final void loadBowlers() {
        this.pendingRequests.incrementAndGet();
        SportsApiService.Companion.getInstance().fetchBowlers(this.fixtureCriteria, (SportsCallback) (new SportsCallback() {
            @Override
            public void onError(SportsError error, String message) {
                CricketViewModel.this.completeIfDone();
            }

            @Override
            public void onSuccess(Response response) {
                if (response != null && response.isSuccessful() && response.body() != null) {
                    int selectedInnings = CricketViewModel.this.getInnings();
                    Fixture fixture = CricketViewModel.this.fixture;
                    // As with batsmen, bowling flags are fetched only when the selected innings is
                    // the fixture's current one.
                    if (fixture != null && selectedInnings == fixture.getInnings()) {
                        CricketViewModel.this.applyBowlers((List) response.body());
                    } else {
                        CricketViewModel.this.bowlers.setValue((List<CricketPlayerBowler>) response.body());
                        CricketViewModel.this.completeIfDone();
                    }
                } else {

                    CricketViewModel.this.completeIfDone();
                }

            }
        }));
    }

    private final void loadInnings() {
        this.pendingRequests.incrementAndGet();
        SportsApiService.Companion.getInstance().fetchInning(this.fixtureCriteria, (SportsCallback) (new SportsCallback<Inning>() {
            @Override
            public void onError(SportsError error, String message) {
                CricketViewModel.this.completeIfDone();
            }

            @Override
            public void onSuccess(Response<Inning> response) {
                // A failed response leaves the previous inning value in place but still counts the
                // request as finished.
                if (response != null && response.isSuccessful()) {
                    CricketViewModel.this.inning.setValue(response.body());
                }

                CricketViewModel.this.completeIfDone();
            }
        }));
    }

    private final void loadFallOfWickets() {
        this.pendingRequests.incrementAndGet();
        SportsApiService.Companion.getInstance().fetchFallOfWickets(this.fixtureCriteria, (SportsCallback) (new SportsCallback<List<CricketFallOfWicket>>() {
            @Override
            public void onError(SportsError error, String message) {
                CricketViewModel.this.completeIfDone();
            }

            @Override
            public void onSuccess(Response<List<CricketFallOfWicket>> response) {
                if (response != null && response.isSuccessful()) {
                    CricketViewModel.this.fallOfWickets.setValue(response.body());
                }

                CricketViewModel.this.completeIfDone();
            }
        }));
    }

    private final void completeIfDone() {
        // Example: setFixture raises the counter to 4, and the fourth decrement reaches 0 and sets
        // COMPLETED. The <= test also reports completion if the counter goes below zero.
        if (this.pendingRequests.decrementAndGet() <= 0) {
            this.status.setValue(ProgressState.COMPLETED);
        }

    }

    /**
     * Only stores the value; the next setFixture call that gets past its early returns uses it.
     */
    public final void setInnings(int value) {
        this.innings = value;
    }

    /**
     * Example: same status, live match, selected innings 2 and fixture innings 2 means a reload;
     * with selected innings 1, nothing happens. A changed status or a null fixture always reloads.
     */
    public final void setFixture(Fixture fixture) {
        this.fixture = fixture;
        if (this.fixture != null) {
            String newStatus = this.fixture.getMatchStatus();
            // With an unchanged status, reload only a live match on its current innings
            if (newStatus != null && newStatus.equals(this.matchStatus)) {
                if (!this.fixture.isLiveMatch()) {
                    return;
                }
                if (this.innings != this.fixture.getInnings()) {
                    return;
                }
            }
        }

        // With a null fixture the load still runs, with a null status and a null match id.
        this.matchStatus = this.fixture != null ? this.fixture.getMatchStatus() : null;
        this.fixtureCriteria.setMatchId(this.fixture != null ? this.fixture.getMatchId() : null);
        this.fixtureCriteria.setInnings(this.innings);
        // Set before the four requests start, so observers see IN_PROGRESS ahead of any result.
        this.status.setValue(ProgressState.IN_PROGRESS);
        this.loadBatsmen();
        this.loadBowlers();
        this.loadInnings();
        this.loadFallOfWickets();

    }

    public final void setApiKey(String key) {
        // Replaces any earlier criteria, so the match id and innings are empty again until the
        // next setFixture call that reloads.
        this.fixtureCriteria = new FixtureCriteria();
        FixtureCriteria criteria = this.fixtureCriteria;
        criteria.setBaseUrl("https://statsapi.scores.example/3.0/api/");
        criteria.setApiKey(key);
    }

    public final int getInnings() {
        return this.innings;
    }

    public final LiveData<List<CricketPlayerBatsman>> getBatsmen() {
        // Returned as read-only LiveData, unlike the other getters, which hand out the mutable
        // objects.
        return (LiveData)this.batsmen;
    }

    public final MutableLiveData<List<CricketPlayerBowler>> getBowlers() {
        return this.bowlers;
    }

    public final MutableLiveData<Inning> getInning() {
        return this.inning;
    }

    public final MutableLiveData<List<CricketFallOfWicket>> getFallOfWickets() {
        return this.fallOfWickets;
    }

    public final MutableLiveData<ProgressState> getStatus() {
        return this.status;
    }

    public CricketViewModel() {
        super();
        this.status = new MutableLiveData<ProgressState>();
        this.pendingRequests = new AtomicInteger();
    }

    public enum ProgressState {
        IN_PROGRESS,
        COMPLETED
    }


}
