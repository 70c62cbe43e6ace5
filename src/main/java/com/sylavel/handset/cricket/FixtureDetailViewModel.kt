/*
 * Loads the detail panels for one fixture: head-to-head records, each team's recent finished
 * matches and the ladder rows for both teams. loadFixture stores the fixture and starts four
 * service requests in a background coroutine. Each helper wraps its callback in a
 * CompletableDeferred, and the coroutine awaits all four before shaping the results. Queries come
 * from buildRequest, which reads the stored fixture and the key, so setApiKey must be called
 * before loadFixture. Results reach observers through postValue.
 */
package com.sylavel.handset.cricket

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylavel.api.sports.callbacks.FixtureCriteria
import com.sylavel.api.sports.callbacks.LadderCallback
import com.sylavel.api.sports.callbacks.SportsCallback
import com.sylavel.api.sports.callbacks.SportsResponseCallback
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.HeadToHead
import com.sylavel.api.sports.model.HeadToHeadResponse
import com.sylavel.api.sports.model.Ladder
import com.sylavel.api.sports.model.Team
import com.sylavel.api.sports.service.SportsApiService
import com.sylavel.api.sports.service.SportsError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import retrofit2.Response

class FixtureDetailViewModel : ViewModel() {
    private var fixture: Fixture? = null
    private var apiKey: String? = null
    /**
     * Stays true until one load returns all four results non-null, after which loadFixture returns
     * early.
     */
    private var loadEnabled = true
    /**
     * SupervisorJob stops one failed child from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val headToHead = MutableLiveData<List<HeadToHead>?>()
    /**
     * Holds two entries, team A's list first and then team B's, and either may be null.
     */
    val recentFixtures = MutableLiveData<List<List<Fixture>?>>()
    val ladderTeams = MutableLiveData<List<Team>?>()
    val state = MutableLiveData<LoadState>()

    /**
     * Missing series, season or team ids are sent as 0 and a missing round as -1; with no stored
     * fixture only the key is set.
     */
    private fun buildRequest(): FixtureCriteria {
        return FixtureCriteria()
            .apply {
                setApiKey(this@FixtureDetailViewModel.apiKey)
                fixture?.let {
                    setSport(it.sport)
                    setSeriesId(it.series?.id ?: 0)
                    setSeasonId(it.season?.id ?: 0)
                    setTeamAId(it.teamA?.id ?: 0)
                    setTeamBId(it.teamB?.id ?: 0)
                    setRound(it.round?.number ?: -1)
                }
            }
    }

    private fun loadFixtures(teamId: Int): CompletableDeferred<List<Fixture>?> {
        val deferred = CompletableDeferred<List<Fixture>?>()
        // Reuses the fixture query but replaces team A's id with teamId, so the same call serves
        // either team.
        SportsApiService.instance().fixtures(buildRequest().apply { setTeamAId(teamId) }, object: SportsCallback<List<Fixture>> {
            override fun onSuccess(response: Response<List<Fixture>>?) {
                deferred.complete(response?.body())
            }

            override fun onError(error: SportsError?, errorMessage: String?) {
                // On failure the deferred completes with null instead of throwing, so the awaiting
                // coroutine resumes and treats that part as missing.
                deferred.complete(null)
                error?.printStackTrace()
            }

        })

        return deferred
    }

    private fun loadHeadToHead(): CompletableDeferred<List<HeadToHead>?> {
        val deferred = CompletableDeferred<List<HeadToHead>?>()
        SportsApiService.instance().headToHead(buildRequest(), object: SportsResponseCallback {
            override fun onSuccess(response: Response<HeadToHeadResponse>?) {
                deferred.complete(response?.body()?.head_to_head_collection)
            }

            override fun onError(error: SportsError?, errorMessage: String?) {
                deferred.complete(null)
                error?.printStackTrace()
            }
        })

        return deferred
    }

    private fun loadLadder(): CompletableDeferred<Ladder?> {
        val deferred = CompletableDeferred<Ladder?>()
        SportsApiService.instance().ladder(buildRequest(), object: LadderCallback {
            override fun onSuccess(ladder: Ladder?, response: Response<*>?) {
                deferred.complete(ladder)
            }

            override fun onError(error: SportsError?, errorMessage: String?) {
                deferred.complete(null)
                error?.printStackTrace()
            }
        })

        return deferred
    }

    fun loadFixture(fixture: Fixture?) {
        if (!loadEnabled) {
            return
        }

        if (fixture != null) {
            this.fixture = fixture
            state.postValue(LoadState.IN_PROGRESS)
            // All four requests start before the first await, so they run concurrently.
            scope.launch {
                val headToHeadDeferred = loadHeadToHead()
                val fixturesATeamDeferred =  loadFixtures(fixture.teamA.id)
                val fixturesBTeamDeferred = loadFixtures(fixture.teamB.id)
                val ladderDeferred = loadLadder()

                // The comparator ranks an entry whose team is team A ahead of the others, which
                // puts team A's record first.
                val headToHead =  headToHeadDeferred.await()?.sortedWith( Comparator { lhs, _ ->
                    if (lhs.team.id == fixture.teamA.id) -1 else 1
                })

                // last five finished matches, most recent first
                val fixturesATeam = fixturesATeamDeferred.await()?.filter {
                    it.isPostMatch
                }?.takeLast(5)?.reversed()

                // With eight finished matches f1..f8 in service order, takeLast(5) keeps f4..f8
                // and reversed gives f8, f7, f6, f5, f4. With fewer than five, all are kept, and a
                // null result stays null.
                val fixturesBTeam = fixturesBTeamDeferred.await()?.filter {
                    it.isPostMatch
                }?.takeLast(5)?.reversed()

                // Keeps only the two teams' ladder rows and orders team A's row first.
                val ladder = ladderDeferred.await()?.teams?.filter {
                    it.id == fixture.teamA.id || it.id == fixture.teamB.id
                }?.sortedWith(Comparator { lhs, _ -> if (lhs.id == fixture.teamA.id) -1 else 1})

                this@FixtureDetailViewModel.headToHead.postValue(headToHead)
                this@FixtureDetailViewModel.recentFixtures.postValue(listOf(fixturesATeam, fixturesBTeam))
                this@FixtureDetailViewModel.ladderTeams.postValue(ladder)
                // Any null result means a request failed, so loading stays enabled and a later
                // call can retry.
                loadEnabled = headToHead == null || fixturesATeam == null || fixturesBTeam == null || ladder == null
                // Reports ERROR only when all four results arrived but are empty; any null or
                // non-empty part gives COMPLETED.
                this@FixtureDetailViewModel.state.postValue(if (headToHead?.isEmpty() == true && fixturesATeam?.isEmpty() == true && fixturesBTeam?.isEmpty() == true && ladder?.isEmpty() == true)  LoadState.ERROR else LoadState.COMPLETED)
            }
        }
    }

    fun setApiKey(key: String) {
        this.apiKey = key
    }

    override fun onCleared() {
        // Cancelling the scope stops an unfinished load from posting after the ViewModel is
        // cleared.
        scope.cancel()
        super.onCleared()
    }

    enum class LoadState {
        IN_PROGRESS,
        COMPLETED,
        ERROR
    }
}
