/*
 * Shows a titled, swipeable pager of football fixtures, with a spinner that filters the pages by
 * country. Building the widget captures the full fixture list and fills the spinner's name set
 * with a sorted list of both teams' names, placed after an "All countries" entry. Each bind
 * rebuilds the pager adapter and the spinner adapter from the current fixtures. A user's spinner
 * choice replaces the fixtures with those involving that country, then refreshes. The touch
 * listener sets a flag that the selection handler checks, so only touch-driven selections filter.
 */
package com.sylavel.handset.scorecard

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chahinem.pageindicator.PageIndicator
import com.sylavel.api.article.component.Row
import com.sylavel.api.article.views.ScorecardViewPager
import com.sylavel.api.sports.model.Fixture
import com.sylavel.handset.R
import com.sylavel.handset.fragment.matchcenter.FixturePagerAdapter

class FifaScoresWidget(
        context: Context?,
        fragmentManager: FragmentManager?,
        sportCode: String?,
        tournamentCode: String?,
        fixtures: MutableList<Fixture>?,
        title: String,
        gameDayFixturesGetter: FixtureGetter?,
        coeditionFlagGetter: ((String, String) -> Int)?
) : ScorecardWidget2(
        context, fragmentManager, Row.RowType.SECTION_FIFA_WIDGET,
        R.layout.section_fifa_widget, sportCode, tournamentCode, title, fixtures,
        gameDayFixturesGetter, coeditionFlagGetter
), View.OnTouchListener, AdapterView.OnItemSelectedListener {

    /**
     * Spinner position to restore on the next bind, because each bind replaces the spinner's
     * adapter.
     */
    private var selectedCountryIndex: Int = 0
    /**
     * Set by a touch on the spinner and cleared after handling, so selections fired by setAdapter
     * or setSelection during binding are ignored.
     */
    private var countrySelected = false

    /**
     * Fixed id given to the pager on every bind, so the pager keeps the same id across rebinds.
     */
    private val viewPagerId = 12121
    // Holds the full list captured at construction. Filtering always starts from it, while
    // fixtures holds the filtered result.
    private var fixtures2: MutableList<Fixture>? = fixtures
    /**
     * Insertion-ordered and duplicate-free: a team playing several fixtures appears once, and "All
     * countries" stays at index 0.
     */
    private val countryNames: LinkedHashSet<String> = linkedSetOf()
    private val allCountriesLabel = "All countries"

    /**
     * Runs after the property initializers above, so countryNames and fixtures2 exist before they
     * are used here.
     */
    init {
        countryNames.add(allCountriesLabel)

        setFixtures(fixtures)
        onDetached()
    }

    /**
     * Besides the base behaviour, appends each team name not yet in the set; names already present
     * keep their place.
     */
    override fun onDetached() {
        super.onDetached()
        fixtures?.let {
            val allNames = mutableListOf<String>()
            allNames.addAll(it.map { it.teamB.name })
            allNames.addAll(it.map { it.teamA.name })
            countryNames.addAll(allNames.sorted())
        }
    }

    override fun createViewHolder(view: View?): RecyclerView.ViewHolder = FifaWidgetViewHolder(view!!)

    override fun onBindViewHolder(rowHolder: RecyclerView.ViewHolder?) {
        val holder = rowHolder as FifaWidgetViewHolder

        holder.itemView.findViewById<TextView>(R.id.title).text = title

        // Without fixtures, the error layout and its refresh button are shown and the spinner is
        // hidden.
        if (!isEmpty && fixtures != null) {
            holder.viewPager.visibility = View.VISIBLE
            holder.pageIndicator.visibility = View.VISIBLE
            holder.itemView.findViewById<Spinner>(R.id.countriesSpinner).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.layout_error_msg).visibility = View.GONE

            holder.viewPager.id = viewPagerId

            pagerAdapter = FixturePagerAdapter(fragmentManager, fixtures)
            pagerAdapter.setPageTitles(scoreFormatter)
            holder.viewPager.adapter = pagerAdapter
            holder.pageIndicator.attachTo(holder.viewPager)


            holder.itemView.findViewById<Spinner>(R.id.countriesSpinner).adapter = ArrayAdapter(context,
                    R.layout.simple_spinner_item, countryNames.toList())
            holder.itemView.findViewById<Spinner>(R.id.countriesSpinner).onItemSelectedListener = this
            holder.itemView.findViewById<Spinner>(R.id.countriesSpinner).setOnTouchListener(this)

            // Restores the last choice; this fires onItemSelected, which returns early because no
            // touch preceded it.
            holder.itemView.findViewById<Spinner>(R.id.countriesSpinner).setSelection(selectedCountryIndex)

            viewPager = holder.viewPager
            (viewPager as ScorecardViewPager).setOnItemClickListener(object : ScorecardViewPager.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    onItemSelected2(position)
                }
            })

            // A value of -1 means nothing was chosen, so the current fixture is picked; otherwise
            // the saved page is applied only if the pager is still on page 0.
            if (selectedIndex == -1) {
                selectCurrentFixture()
            } else { if (viewPager.currentItem == 0) viewPager.setCurrentItem(selectedIndex) }
        } else {
            holder.viewPager.visibility = View.INVISIBLE
            holder.pageIndicator.visibility = View.INVISIBLE
            holder.itemView.findViewById<View>(R.id.layout_error_msg).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.textview_button_refresh).setOnClickListener { loadFixtures() }
            holder.itemView.findViewById<Spinner>(R.id.countriesSpinner).visibility = View.GONE
        }
    }

    class FifaWidgetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewPager: ViewPager = itemView.findViewById(R.id.fifaScoresViewpager)
        val pageIndicator: PageIndicator = itemView.findViewById(R.id.viewPagerIndicator)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        countrySelected = true
        // Returning false lets the spinner still handle the touch and open its list.
        return false
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only react to selections made by the user touching the spinner
        if (!countrySelected) return
        selectedCountryIndex = position
        // Position 0 restores the full list; otherwise fixtures are kept if either team matches.
        // Example: names [All countries, Argentina, Brazil] and position 2 keep only Brazil's
        // fixtures.
        val selectedFixtures = if (position == 0) fixtures2 else {
            val countryName = countryNames.toTypedArray()[position]
            fixtures2?.filter { it.teamA.name.equals(countryName) || it.teamB.name.equals(countryName) }
        }
        fixtures = selectedFixtures
        refresh()
        countrySelected = false
    }
}
