/*
 * Hosts a ComicsFragment under a custom toolbar. onCreate sets the layout, installs the toolbar as
 * the action bar and wires the fragment's feature, click and scale callbacks to toolbar updates.
 * The strip position travels in the intent: createIntent writes it, onSaveInstanceState updates it
 * and bindFragment reads it back into the fragment. The previous-day menu item asks the fragment's
 * ComicsViewModel to load earlier strips, and the toolbar fades in or out on taps and zoom
 * changes.
 */
package com.sylavel.module.comics.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.sylavel.module.comics.ComicsArgs
import com.sylavel.module.comics.R
import com.sylavel.module.comics.events.ComicsEventBus
import com.sylavel.module.comics.fragment.ComicsFragment
import com.sylavel.module.comics.viewmodel.ComicsViewModel

class ComicsActivity : BaseComicsActivity() {
    companion object {
        /**
         * bindFragment reads the position extra back, defaulting to 0 when it is absent.
         */
        fun createIntent(context: Context, position: Int, selectedFeature: Int): Intent {
            return Intent(context, ComicsActivity::class.java).apply {
                putExtra(ComicsArgs.positionKey(), position)
                putExtra(ComicsArgs.selectedKey(), selectedFeature)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comics_main)

        applyThemeFromIntent()
        // Runs after setContentView so the fragment from the layout exists; any other fragment
        // type under this id makes the cast throw.
        bindFragment(supportFragmentManager.findFragmentById(R.id.fragmentComics) as ComicsFragment)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The current position is written into the activity's intent, the same place bindFragment
        // reads it from.
        intent.putExtra(ComicsArgs.positionKey(), (supportFragmentManager.findFragmentById(R.id.fragmentComics) as ComicsFragment).currentPosition)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_comics, menu)
        return true
    }

    // "Previous day" has the fragment's strips reloaded from the day before the one shown.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menuComicsPreviousDay) return super.onOptionsItemSelected(item)
        val comicsFragment = supportFragmentManager.findFragmentById(R.id.fragmentComics) as ComicsFragment
        // The view model is looked up with the fragment as its owner.
        ViewModelProviders.of(comicsFragment).get(ComicsViewModel::class.java).loadPreviousDay()
        return true
    }

    private fun bindFragment(comicsFragment: ComicsFragment) {
        comicsFragment.setFeatureListener(this::setToolbarItem)
        comicsFragment.setClickListener(this::toggleToolbarVisibility)
        comicsFragment.setScaleListener(this::onComicsScaleChange)
        comicsFragment.currentPosition = intent.getIntExtra(ComicsArgs.positionKey(), 0)
    }

    private fun onComicsScaleChange(scale: Float) {
        // Zooming in (scale above 1) hides the toolbar and zooming out shows it, while exactly 1
        // leaves it as is; e.g. 1.5 hides and 0.8 shows.
        if (scale > 1f) hideToolbar() else if (scale < 1f) showToolbar()
    }

    private fun hideToolbar() {
        // The visibility check stops repeated scale events from replaying the fade on a toolbar
        // that is already hidden.
        if (findViewById<Toolbar>(R.id.toolbarComics).visibility == View.VISIBLE) {
            findViewById<Toolbar>(R.id.toolbarComics).visibility = View.GONE
            fadeToolbar(findViewById(R.id.toolbarComics), 1f, 0f)
        }
    }

    private fun showToolbar() {
        if (findViewById<Toolbar>(R.id.toolbarComics).visibility != View.VISIBLE) {
            findViewById<Toolbar>(R.id.toolbarComics).visibility = View.VISIBLE
            fadeToolbar(findViewById(R.id.toolbarComics), 0f, 1f)
        }
    }

    private fun setToolbarItem(title: String, img: Int) {
        with(findViewById<TextView>(R.id.textViewTitle)) {
            text = title
        }
        with(findViewById<ImageView>(R.id.imageViewAvatar)) {
            setImageResource(img)
        }
        // After the title and avatar change, the title is also broadcast on the comics event bus.
        ComicsEventBus.INSTANCE.dispatch(title)
    }

    private fun toggleToolbarVisibility() {
        with(findViewById<Toolbar>(R.id.toolbarComics)) {
            // Reads the current state before flipping it: a visible toolbar fades out and becomes
            // GONE, a hidden one fades in and becomes VISIBLE.
            visibility = if (findViewById<Toolbar>(R.id.toolbarComics).visibility == View.VISIBLE) {
                fadeToolbar(findViewById(R.id.toolbarComics), 1f, 0f)
                View.GONE
            } else {
                fadeToolbar(findViewById(R.id.toolbarComics), 0f, 1f)
                View.VISIBLE
            }
        }
    }

    /**
     * Only animates alpha; the caller sets the final visibility.
     */
    private fun fadeToolbar(cpvToolbar: View, startAlpha: Float, endAlpha: Float) {
        val animation = AlphaAnimation(startAlpha, endAlpha)
        animation.duration = 200
        cpvToolbar.startAnimation(animation)
    }

    private fun applyThemeFromIntent() {
        val toolbar = findViewById<Toolbar>(R.id.toolbarComics)
        setSupportActionBar(toolbar).run {
            // The action bar's own title is cleared; setToolbarItem shows the feature title in a
            // separate TextView instead.
            supportActionBar?.setTitle(null as CharSequence?)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            // The navigation button finishes the activity rather than navigating to a parent.
            findViewById<Toolbar>(R.id.toolbarComics).setNavigationOnClickListener { v ->
                finish()
            }
        }
    }
}
