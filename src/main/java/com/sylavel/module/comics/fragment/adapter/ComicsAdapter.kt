/*
 * Lays the comics out as a grid: each RecyclerView item is a horizontal row of columns equal-width
 * cells. The row count rounds up, and a cell's comic index is row * columns + column. Cells past
 * the end of the list are made invisible, so they keep their width and the row's layout holds.
 */
package com.sylavel.module.comics.fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.module.comics.R
import com.sylavel.module.comics.model.Comics

/**
 * The chooser's grid: rows of [columns] cells, each a strip with its comic's name. A click on a
 * cell hands its position in [comics] to [onClick]; the cells past the last comic stay empty.
 */
class ComicsAdapter(private val comics: List<Comics.ComicItem>, private val columns: Int, private val onClick: (Int) -> Unit) : RecyclerView.Adapter<ComicsAdapter.RowHolder>() {

    class RowHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    /**
     * Rounds up: 7 comics in 3 columns give (7 + 2) / 3 = 3 rows, the last holding one comic.
     */
    override fun getItemCount() = (comics.size + columns - 1) / columns

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val row = LinearLayout(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Every row gets all its cells when it is created, so binding only fills or hides them;
        // width 0 with weight 1 shares the row evenly.
        repeat(columns) {
            val cell = LayoutInflater.from(parent.context).inflate(R.layout.item_comics_chooser, row, false)
            row.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return RowHolder(row)
    }

    override fun onBindViewHolder(holder: RowHolder, rowPosition: Int) {
        for (column in 0 until columns) {
            val cell = holder.row.getChildAt(column)
            val position = rowPosition * columns + column
            val item = comics.getOrNull(position)
            cell.visibility = if (item == null) View.INVISIBLE else View.VISIBLE
            if (item == null) continue
            cell.findViewById<SimpleDraweeView>(R.id.imageViewStrip).setImageURI(item.url)
            cell.findViewById<TextView>(R.id.textViewTitle).text = item.name?.featureName
            // The listener captures this cell's list position and is replaced whenever the row is
            // bound again.
            cell.setOnClickListener { onClick(position) }
        }
    }
}
