/*
 * Fetches a JSON document over HTTP with OkHttp, parses it with Gson into
 * OlympicModels.OlympicData, and shows it either as a medal table or as a per-sport event schedule
 * picked from a spinner. onCreateView reads the values that newInstance stored and chooses the
 * layout. onViewCreated then wires up the list, pull-to-refresh and the empty view, and either
 * fetches or rebinds the cached data. fetchData runs its callbacks off the main thread and calls
 * bindData, which posts adapter changes to the UI thread and reports whether there is anything to
 * show. A slug containing "schedule" selects the spinner path; any other slug selects the medal
 * table.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.sylavel.handset.R
import com.sylavel.handset.fragment.matchcenter.MedalTallyAdapter
import com.sylavel.handset.fragment.matchcenter.NewsAdapter
import com.sylavel.handset.view.DividerItemDecoration
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.StringReader

open class MedalTallyFragment : Fragment() {

    companion object {
        /**
         * Stores every value in the argument Bundle so the framework can recreate the fragment
         * with the same setup; the layout values are resource ids that are inflated later.
         */
        fun newInstance(
            slug: String,
            url: String,
            tallyHeaderLayout: Int,
            tallyBodyLayout: Int,
            menuLayout: Int,
            eventLayout: Int,
            rowLayout: Int
        ): MedalTallyFragment {
            return MedalTallyFragment().apply {
                arguments = Bundle().apply {
                    putString("slug", slug)
                    putString("url", url)
                    putInt(
                        "tally_header_layout",
                        tallyHeaderLayout
                    )
                    putInt("tally_body_layout", tallyBodyLayout)
                    putInt("menu_layout", menuLayout)
                    putInt("event_layout", eventLayout)
                    putInt("row_layout", rowLayout)
                }
            }
        }
    }

    var tallyHeaderLayout = 0
    var tallyBodyLayout = 0
    private var eventLayout = 0
    private var menuLayout = 0
    private var rowLayout = 0

    lateinit var recyclerView: RecyclerView
    lateinit var spinner: Spinner
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var noData: View
    lateinit var list: View

    // Parsed response, rebound when the view is created again
    var data: Any? = null

    val gson = Gson()
    val client = OkHttpClient()

    lateinit var slug: String
    lateinit var url: String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // With no arguments, slug stays uninitialized and the slug check below throws; a missing
        // string key also throws through the non-null assertion.
        arguments?.let {
            slug = it.getString("slug")!!
            url = it.getString("url")!!
            tallyHeaderLayout = it.getInt("tally_header_layout")
            tallyBodyLayout = it.getInt("tally_body_layout")
            menuLayout = it.getInt("menu_layout")
            eventLayout = it.getInt("event_layout")
            rowLayout = it.getInt("row_layout")
        }

        setHasOptionsMenu(true)
        // Schedule mode inflates the caller-supplied event layout, and every other slug uses the
        // built-in tally layout. Both layouts need the list, refresh_pulldown and no_data ids,
        // because onViewCreated looks them up.
        return if (slug.contains("schedule")) {
            inflater.inflate(
                eventLayout,
                container,
                false
            )
        } else {
            inflater.inflate(
                R.layout.content_medal_tally,
                container,
                false
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // recyclerView and list are both found by R.id.list, so they are the same view; list is
        // only used to toggle visibility.
        recyclerView = view.findViewById(R.id.list)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(
                this@MedalTallyFragment.context,
                RecyclerView.VERTICAL,
                false
            )
            addItemDecoration(
                DividerItemDecoration(
                    this@MedalTallyFragment.context
                )
            )
        }

        swipeRefresh = view.findViewById(R.id.refresh_pulldown)
        swipeRefresh.setOnRefreshListener {
            fetchData(url, client)
        }

        noData = view.findViewById(R.id.no_data)
        list = view.findViewById(R.id.list)

        // data is a field that outlives the view, so a recreated view rebinds the earlier response
        // instead of making a new request; the result of bindData is ignored here, so visibility
        // stays as the layout declares it.
        if (data == null) {
            fetchData(url, client)
        } else {
            bindData(data)
        }
    }

    open fun fetchData(url: String, client: OkHttpClient) {

        // Set before the request, so the refresh indicator shows on the first load as well as on
        // pull-to-refresh.
        swipeRefresh.isRefreshing = true

        val request = Request.Builder()
            .url(url)
            .build()

        client.newCall(request)
            .enqueue(object : Callback {

                // OkHttp runs this on a background thread, so view changes are posted to the UI
                // thread; once the fragment is detached, activity is null and nothing is updated.
                override fun onFailure(call: Call, e: IOException) {

                    activity?.runOnUiThread {
                        swipeRefresh.isRefreshing = false
                        list.visibility = GONE
                        noData.visibility = VISIBLE
                    }
                }

                override fun onResponse(call: Call, response: Response) {

                    var hasVisible = false

                    // A non-successful status skips parsing and leaves hasVisible false, which
                    // shows the empty view. Any exception while parsing or binding, including from
                    // a null body, is treated the same way.
                    if (response.isSuccessful) {
                        try {
                            val reader = JsonReader(StringReader(response.body()?.string()))
                            data = gson.fromJson<OlympicModels.OlympicData>(
                                reader, OlympicModels.OlympicData::class.java
                            )
                            // bindData runs here on the OkHttp thread and only posts its view
                            // work; its result drives the visibility set below.
                            hasVisible = bindData(data as OlympicModels.OlympicData)
                        } catch (e: Exception) {
                            hasVisible = false
                        }
                    }
                    response.body()?.close()

                    // Posted after the block that bindData queued, so visibility changes after the
                    // adapter is installed; in schedule mode, a later spinner selection can
                    // override it.
                    activity?.runOnUiThread {
                        swipeRefresh.isRefreshing = false
                        list.visibility = if (hasVisible) VISIBLE else GONE
                        noData.visibility = if (hasVisible) GONE else VISIBLE
                    }
                }
            })
    }

    /**
     * Returns true when the model has content for the current mode: a non-empty sport list for
     * schedule slugs, or a non-empty medal table otherwise. Any other type, including null, gives
     * false. The result is returned before the posted UI work runs.
     */
    open fun bindData(model: Any?): Boolean {

        when (model) {
            is OlympicModels.OlympicData -> {
                if (slug.contains("schedule")) {
                    if (model.sportList.isNotEmpty()) {
                        activity?.runOnUiThread {

                            // Starts with an empty NewsAdapter so that the selection listener can
                            // cast the adapter and fill it with one sport's events.
                            recyclerView.adapter = NewsAdapter(listOf(), rowLayout)
                            // The spinner is looked up in the hosting activity's layout, not in
                            // this fragment's view.
                            spinner = activity!!.findViewById(R.id.spinner)
                            val sportNames = model.sportList.map { it -> it.sportName }
                            // Without a context, adapter is null and the spinner receives no
                            // entries.
                            val adapter = context?.let { context ->
                                ArrayAdapter(
                                    context,
                                    menuLayout,
                                    sportNames
                                )
                            }
                            adapter?.setDropDownViewResource(R.layout.item_dropdown_olympic)
                            spinner.adapter = adapter

                            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                override fun onNothingSelected(parent: AdapterView<*>?) {
                                }

                                override fun onItemSelected(
                                    parent: AdapterView<*>?,
                                    view: View?, position: Int, id: Long
                                ) {
                                    // Position indexes sportNames, which is built from sportList
                                    // in the same order, so the same index gives the matching id;
                                    // for example, position 2 picks the third sport's id, and the
                                    // lookup key becomes "sportid_" followed by that id.
                                    val sportid =
                                        model.sportList.map { it.sportId }[position]
                                    // A sport with no schedule entry shows the empty view,
                                    // although the adapter keeps the previous sport's items.
                                    if (model.eventSchedule["sportid_$sportid"] != null) {
                                        val supplyItems =
                                            model.eventSchedule["sportid_$sportid"]
                                        (recyclerView.adapter as NewsAdapter).setItems(
                                            supplyItems!!
                                        )

                                        list.visibility = VISIBLE
                                        noData.visibility = GONE
                                    } else {
                                        list.visibility = GONE
                                        noData.visibility = VISIBLE
                                    }
                                }
                            }
                        }
                        return true
                    }
                } else {
                    // A null table and an empty table both fall through to return false.
                    if (model.medalTally?.medalTableNoc != null && (model.medalTally?.medalTableNoc?.size
                            ?: 0) > 0
                    ) {

                        activity?.runOnUiThread {
                            // Rows are sorted by ascending rank before they are handed to the
                            // adapter together with the header and body layouts.
                            recyclerView.adapter = MedalTallyAdapter(
                                model.medalTally!!.medalTableNoc!!.sortedWith(RankComparator()),
                                tallyHeaderLayout,
                                tallyBodyLayout
                            )
                        }
                        return true
                    }
                }
            }
        }

        return false
    }

}
