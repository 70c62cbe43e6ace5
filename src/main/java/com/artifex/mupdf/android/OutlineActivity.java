/*
 * Shows a full-screen list of outline entries passed in through the launching intent and scrolls
 * to the first entry at or after the current page. Tapping an entry returns its page through the
 * activity result code and closes the list. Item holds one entry and must stay Serializable,
 * because the whole list arrives as one serializable ArrayList extra.
 */
package com.artifex.mupdf.android;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;

public class OutlineActivity extends ListActivity {
    protected ArrayAdapter<Item> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adapter = new ArrayAdapter<Item>(this, android.R.layout.simple_list_item_1);

        setListAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry both the POSITION and OUTLINE extras; the list is read
        // with an unchecked cast to ArrayList of Item.
        int startPage = extras.getInt("POSITION");
        ArrayList<Item> items = (ArrayList<Item>) extras.getSerializable("OUTLINE");
        int selection = -1;

        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            // Picks the first entry whose page is at or past the start page. For example, with
            // pages 0, 3, 7 and a start page of 5, the selection is index 2; if every entry is
            // before the start page, no selection is made.
            if (selection < 0 && item.page >= startPage)
                selection = i;
            adapter.add(item);
        }

        if (selection >= 0)
            setSelection(selection);
    }

    public static class Item implements Serializable {
        public String title;
        public int page;

        public Item(String ti, int pg) {
            title = ti;
            page = pg;
        }

        /**
         * The adapter's simple list layout shows this string, so each row shows only the title.
         */
        public String toString() {
            return title;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Item item = adapter.getItem(position);
        // The result code is page plus one, so page 0 comes back as 1 and is not the 0 that
        // RESULT_CANCELED uses.
        setResult(item.page + 1);
        finish();
    }
}
