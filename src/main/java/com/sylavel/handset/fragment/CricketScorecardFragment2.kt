/*
 * Shows one innings of a cricket scorecard as a list. onCreate takes a CricketViewModel scoped to
 * this fragment and sets its innings from the arguments. It takes the api key and fixture from a
 * FixtureViewModel2 shared across the activity. LiveData observers pass the venue, batsmen,
 * bowlers, innings and fall of wickets into the adapter, and call updateItems once status reaches
 * COMPLETED. Observers are registered before any view exists, so each one skips its update while
 * itemAdapter is still null.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.sylavel.handset.R
import com.sylavel.handset.cricket.CricketViewModel
import com.sylavel.handset.cricket.FixtureViewModel2
import com.sylavel.handset.fragment.matchcenter.CricketScorecardAdapter
import com.sylavel.handset.view.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class CricketScorecardFragment2 : Fragment() {

    private lateinit var viewModel: CricketViewModel
    private var itemAdapter: CricketScorecardAdapter? = null

    private fun setupRecyclerView() {
        // An existing adapter is reused when the view is recreated, so data it already holds is
        // kept; it is built with the application context.
        itemAdapter = itemAdapter ?: CricketScorecardAdapter(activity!!.applicationContext)
        recyclerViewScorecard.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = itemAdapter
            addItemDecoration(DividerItemDecoration(context))
            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }


    companion object {
        /**
         * The innings goes into the arguments bundle, so it survives fragment recreation.
         */
        fun newInstance(inning: Int): CricketScorecardFragment2 {
            return CricketScorecardFragment2().apply {
                val bundle = Bundle()
                bundle.putInt(BUNDLE_KEY_INNING, inning)
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cricket_scorecard_inning, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(CricketViewModel::class.java).apply {
            // A missing argument or missing arguments bundle gives innings 0.
            setInnings(arguments?.getInt(BUNDLE_KEY_INNING, 0) ?: 0)
        }
        // This instance is scoped to the activity, so other fragments of the same activity see the
        // same fixture result.
        val viewModelFixture = ViewModelProviders.of(activity!!).get(FixtureViewModel2::class.java).apply {
            viewModel.setApiKey(apiKey)
        }

        viewModelFixture.result.observe(this, Observer {
            it?.apply {
                // Only the first value of the result is used; a null first value is ignored.
                this.first?.also {
                    viewModel.setFixture(it)
                    itemAdapter?.setVenue(it.venue)
                }
            }
        })
        viewModel.batsmen.observe(this, Observer {
            itemAdapter?.setBatsmen(it)
        })

        viewModel.bowlers.observe(this, Observer {
            itemAdapter?.setBowlers(it)
        })

        viewModel.inning.observe(this, Observer {
            itemAdapter?.setInnings(it)
        })

        viewModel.fallOfWickets.observe(this, Observer {
            itemAdapter?.setFallOfWickets(it)
        })

        // Only COMPLETED refreshes the list; every other state is ignored.
        viewModel.status.observe(this, Observer {
            when (it) {
                CricketViewModel.ProgressState.COMPLETED -> {
                    itemAdapter?.updateItems()
                }
                else -> {
                }
            }
        })
    }


    private val BUNDLE_KEY_INNING = "bundle_key_inning"

    override fun onDestroyView() {
        // Clearing the adapter first means the retained adapter no longer holds the destroyed
        // RecyclerView.
        recyclerViewScorecard.adapter = null
        super.onDestroyView()
    }

}

/**
 * The view is looked up on every access; requireView throws outside the view's lifecycle.
 */
private val CricketScorecardFragment2.recyclerViewScorecard: RecyclerView
    get() = requireView().findViewById(R.id.recyclerViewScorecard)
