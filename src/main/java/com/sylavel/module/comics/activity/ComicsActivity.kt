package com.sylavel.module.comics.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.sylavel.module.comics.ComicsArgs
import com.sylavel.module.comics.R
import com.sylavel.module.comics.events.ComicsEventBus
import com.sylavel.module.comics.fragment.ComicsFragment

class ComicsActivity : BaseComicsActivity() {
    companion object {
        /**
         * Only the position extra is read back in this activity.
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
        // The layout must host a ComicsFragment at fragmentComics, or this cast throws
        // ClassCastException.
        bindFragment(supportFragmentManager.findFragmentById(R.id.fragmentComics) as ComicsFragment)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The current page goes into the activity's intent, not outState, because bindFragment
        // reads the position only from the intent.
        intent.putExtra(ComicsArgs.positionKey(), (supportFragmentManager.findFragmentById(R.id.fragmentComics) as ComicsFragment).currentPosition)
    }

    private fun bindFragment(comicsFragment: ComicsFragment) {
        comicsFragment.featureListener = this::setToolbarItem
        comicsFragment.clickListener = this::toggleToolbarVisibility
        comicsFragment.scaleListener = this::onComicsScaleChange
        // Position defaults to 0 when the extra is absent.
        comicsFragment.currentPosition = intent.getIntExtra(ComicsArgs.positionKey(), 0)
    }

    private fun onComicsScaleChange(scale: Float) {
        // Zooming past scale 1 hides the toolbar and zooming below it shows it. Exactly 1 leaves
        // it as it is.
        if (scale > 1f) hideToolbar() else if (scale < 1f) showToolbar()
    }

    private fun hideToolbar() {
        // The visibility check means repeated scale callbacks don't restart the fade once the
        // toolbar is hidden.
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
        ComicsEventBus.dispatch(title)
    }

    /**
     * The fade direction follows the current visibility, so each click reverses the previous
     * state.
     */
    private fun toggleToolbarVisibility() {
        with(findViewById<Toolbar>(R.id.toolbarComics)) {
            visibility = if (findViewById<Toolbar>(R.id.toolbarComics).visibility == View.VISIBLE) {
                fadeToolbar(findViewById(R.id.toolbarComics), 1f, 0f)
                View.GONE
            } else {
                fadeToolbar(findViewById(R.id.toolbarComics), 0f, 1f)
                View.VISIBLE
            }
        }
    }

    private fun fadeToolbar(cpvToolbar: View, startAlpha: Float, endAlpha: Float) {
        val animation = AlphaAnimation(startAlpha, endAlpha)
        animation.duration = 200
        cpvToolbar.startAnimation(animation)
    }

    private fun applyThemeFromIntent() {
        val toolbar = findViewById<Toolbar>(R.id.toolbarComics)
        setSupportActionBar(toolbar).run {
            supportActionBar?.a(null as CharSequence?)
            supportActionBar?.c(true)
            supportActionBar?.b(true)
            findViewById<Toolbar>(R.id.toolbarComics).setNavigationOnClickListener { v ->
                finish()
            }
        }
    }
}
