/*
 * Loads a grouped medal tally from a URL with OkHttp and shows it in a list, or a no-data view
 * instead. fetchData turns on the refresh spinner and enqueues the request. The callback runs off
 * the UI thread: it parses the body with Gson into Ladder2.LadderGroups, stores it in data and
 * passes it to bindData. It then switches to the UI thread to stop the spinner and show either the
 * list or noData. A network failure, an unsuccessful status or a JSON parse error all end in the
 * no-data view.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.View
import com.google.gson.JsonParseException
import com.google.gson.stream.JsonReader
import com.sylavel.handset.fragment.matchcenter.GroupedMedalAdapter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.StringReader

class TallyFragment : MedalTallyFragment() {

    override fun fetchData(url: String, client: OkHttpClient) {
        // The spinner is switched on before the request, and every callback path switches it off
        // again.
        swipeRefresh.isRefreshing = true
        client.newCall(Request.Builder()
                .url(url)
                .build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // If the fragment has no activity by then, the UI update is skipped.
                activity?.runOnUiThread {
                    swipeRefresh.isRefreshing = false
                    list.visibility = View.GONE
                    noData.visibility = View.VISIBLE
                }
            }

            override fun onResponse(call: Call, response: Response) {
                var hasData = false
                if (response.isSuccessful) {
                    try {
                        // string() reads the whole body into memory before parsing.
                        val reader = JsonReader(StringReader(response.body()?.string()))
                        data = gson.fromJson<Ladder2.LadderGroups>(reader, Ladder2.LadderGroups::class.java)

                        hasData = bindData(data)
                    } catch (e: JsonParseException) {
                        hasData = false
                    }
                } else {
                    // An unsuccessful response is closed without reading its body, and hasData
                    // stays false.
                    response.close()
                }

                activity?.runOnUiThread {
                    swipeRefresh.isRefreshing = false
                    list.visibility = if (hasData) View.VISIBLE else View.GONE
                    noData.visibility = if (hasData) View.GONE else View.VISIBLE
                }

            }
        })
    }

    /**
     * Any Ladder2.LadderGroups counts as data, even an empty one; null or any other type returns false.
     * This runs on the network thread, so the adapter is set on the UI thread.
     */
    override fun bindData(data: Any?): Boolean {

        var hasData = false

        when (data) {
            is Ladder2.LadderGroups -> {
                hasData = true
                activity?.runOnUiThread {
                    // The adapter gets the header and body layout ids that newInstance stored in
                    // the arguments.
                    recyclerView.adapter = GroupedMedalAdapter(data, tallyHeaderLayout, tallyBodyLayout)
                }
            }
        }
        return hasData
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The return type is the base class, and every value is stored in the arguments bundle
         * under its string key.
         */
        fun newInstance(slug: String, url: String, tallyHeaderLayout: Int, tallyBodyLayout: Int, menuLayout: Int,
                        eventLayout: Int, rowLayout: Int): MedalTallyFragment {

            val fragment =  TallyFragment()
            val args = Bundle()
                    args.putString("slug", slug)
                    args.putString("url", url)
                    args.putInt("tally_header_layout", tallyHeaderLayout)
                    args.putInt("tally_body_layout", tallyBodyLayout)
                    args.putInt("menu_layout", menuLayout)
                    args.putInt("event_layout", eventLayout)
                    args.putInt("row_layout", rowLayout)
                fragment.arguments =  args
            return fragment
        }

    }
}
