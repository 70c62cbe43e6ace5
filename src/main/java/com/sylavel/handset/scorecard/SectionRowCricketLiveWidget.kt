/*
 * Shows live cricket fixtures in a pager, with the title set to the series code of the page on
 * screen. Before fixtures reach the base class they are reordered so that fixtures with an "AUS"
 * team come first. The pager and its listeners are set up only when a holder brings a pager other
 * than the one stored.
 */
package com.sylavel.handset.scorecard

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sylavel.api.article.component.Row
import com.sylavel.api.article.component.RowStyle
import com.sylavel.api.article.views.ScorecardViewPager
import com.sylavel.api.sports.model.Fixture
import com.sylavel.handset.R
import com.sylavel.handset.fragment.matchcenter.FixturePagerAdapter

class SectionRowCricketLiveWidget(
        context: Context,
        fragmentManager: FragmentManager,
        rowStyle: RowStyle?,
        endpoint: String,
        path: String,
        fixtures: MutableList<Fixture>,
        fixtureGetter: FixtureGetter,
        flagGetter: (String, String) -> Int
) : ScorecardWidget2(
        context, fragmentManager, Row.RowType.SECTION_CRICKET_LIVE_WIDGET,
        R.layout.section_item_sports_widget, endpoint, path, null,
        fixtures, fixtureGetter, flagGetter
) {

    // Fixtures involving Australia are moved to the front
    private fun sortFixtures(fixtures: MutableList<Fixture>) {
        // Any fixture with "AUS" on either side sorts before others; two such fixtures, or two
        // without it, compare equal. Since sortWith is stable, [IND-ENG, AUS-NZ, SA-PAK, ENG-AUS]
        // becomes [AUS-NZ, ENG-AUS, IND-ENG, SA-PAK].
        fixtures.sortWith(Comparator<Fixture> { t1, t2 ->
            if (t1.teamA.code == "AUS" || t1.teamB.code == "AUS") return@Comparator if (t2.teamA.code == "AUS" || t2.teamB.code == "AUS") 0 else -1
            if (t2.teamA.code == "AUS" || t2.teamB.code == "AUS") 1 else 0
        })
    }

    override fun createViewHolder(view: View?): RecyclerView.ViewHolder = ViewHolderCricketLiveWidget(view)


    override fun onBindViewHolder(rowHolder: RecyclerView.ViewHolder?) {
        val holder = rowHolder as ViewHolderCricketLiveWidget
        // Rebinding the same holder skips this block, so a second page-change listener is not
        // added to the pager.
        if (holder.pager != viewPager) {
            pagerAdapter = FixturePagerAdapter(fragmentManager, fixtures)
            pagerAdapter.setPageTitles(scoreFormatter)
            viewPager = holder.pager
            viewPager?.let {
                it.adapter = pagerAdapter
                it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Reads the fixtures property when the page changes, so the title follows
                        // the list in place at that moment.
                        holder.titleView.text = fixtures[position].series.code
                    }

                })
                if (selectedIndex != -1) {
                    it.currentItem = selectedIndex
                }
                (it as ScorecardViewPager).setOnItemClickListener(object : ScorecardViewPager.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        onItemSelected2(position)
                    }
                })
            }
            holder.pageIndicator.attachTo(holder.pager)
            // Sets the first title, since onPageSelected only fires when the page changes.
            holder.titleView.text = fixtures[viewPager.currentItem].series.code
        }
    }

    /**
     * Null or empty lists are ignored and the earlier fixtures are kept. A non-empty list is
     * sorted in place before the base class receives it, so the caller's list is reordered too.
     */
    override fun setFixtures(f: MutableList<Fixture>?) {
        f?.let {
            if (it.isNotEmpty()) {
                sortFixtures(it)
                super.setFixtures(it)
            }
        }
    }

    /**
     * Sets the pager's height from the testmatchcard_height dimension; if the view or its context
     * is null, the height is left unchanged.
     */
    class ViewHolderCricketLiveWidget(view: View?) : ScorecardWidget2.ViewHolder(view) {
        init {
            view?.context?.resources?.let {
                val px = it.getDimension(R.dimen.testmatchcard_height).toInt()
                pager.layoutParams.height = px
            }
        }
    }


}
