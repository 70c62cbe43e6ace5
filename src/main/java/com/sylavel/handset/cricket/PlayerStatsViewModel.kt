/*
 * Turns a selected fixture into a round number, fetches SuperCoach players for a round bucket
 * derived from it, and publishes them grouped by team through the LiveData returned by
 * getPlayersByTeam. selectFixture has to run first, because it sets round, which both
 * findRoundIndex and the player filter read. An unusable response or an error publishes null
 * instead of a map.
 */
package com.sylavel.handset.cricket

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sylavel.api.config.RemoteConfig
import com.sylavel.api.sports.callbacks.FixtureCriteria
import com.sylavel.api.sports.callbacks.SportsCallback
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.SuperCoachPlayer
import com.sylavel.api.sports.service.SportsApiService
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.model.AppConfig
import retrofit2.Response

class PlayerStatsViewModel(application: Application) : AndroidViewModel(application) {

    private val playersByTeam = MutableLiveData<Map<String, List<SuperCoachPlayer>>>()
    private var round: Int = 0
    private val baseFixtureId = 4447
    private val roundOffset = 44
    /**
     * Ascending upper bounds. findRoundIndex sends the index of the first bound above round to the
     * API. The final Int.MAX_VALUE bound means nearly every round falls into some bucket.
     */
    private val roundThresholds = arrayOf(44, 49, 53, 57, 61, 65, 70, 74, 78, 82, 87, 92, 96, Int.MAX_VALUE)

    fun selectFixture(fixture: Fixture?){
        if (fixture != null) {
            // Example: fixture id 4450 gives round 4450 - 4447 + 44 = 47. A null fixture leaves
            // both round and the published value unchanged.
            round =  fixture.id - baseFixtureId + roundOffset
            loadPlayerStats(fixture)
        }

    }

    private fun loadPlayerStats(fixture:Fixture) {

        val config = RemoteConfig.getInstance(getApplication<Application>()).getConfig(AppConfig::class.java) as AppConfig

        val criteria = FixtureCriteria().apply {
            setBaseUrl(config.supercoachEndpoints?.bblEndpoint)
            setRound(findRoundIndex())
        }

        SportsApiService.getInstance().getPlayers(criteria, object : SportsCallback<List<SuperCoachPlayer>> {
            override fun onSuccess(response: Response<List<SuperCoachPlayer>>?) {

                // A null, unsuccessful or bodiless response publishes null rather than an empty
                // map.
                if (response != null && response.isSuccessful && response.body() != null) {
                    val playerList = response as Response<List<SuperCoachPlayer>>
                    val filteredPlayers = playerList.body()!!
                            .asSequence()
                            .filter { it.hasMatchStatsForFixture(round) }
                            .sortedByDescending { it.points }

                    // groupByTo keeps the order in which players are encountered, so each team's
                    // list stays sorted by descending points.
                    val teamGroups = filteredPlayers.groupByTo(mutableMapOf()) { player -> player.getTeam().name }
                    playersByTeam.value = teamGroups
                } else {
                    playersByTeam.value = null
                }
            }

            override fun onError(error: SportsError?, errorMessage: String?) {
                playersByTeam.value = null
            }

        })

    }

    private fun findRoundIndex() : Int {
        // Round 44 gives index 1, because 44 is not below 44 but is below 49. Round 96 gives 13,
        // and any round under 44 gives 0.
        roundThresholds.forEachIndexed { index, intValue ->
            if (round < intValue) return index
        }

        return 1
    }

    fun getPlayersByTeam(): MutableLiveData<Map<String, List<SuperCoachPlayer>>> {
        return playersByTeam
    }

}
