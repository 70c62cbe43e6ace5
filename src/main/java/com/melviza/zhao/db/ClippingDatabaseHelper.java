/*
 * Stores clipped page regions in one SQLite table, one row per clip with an autoincrement ID,
 * grouped by newsfeed id. insertClipping writes a PageInfo's fields into columns and puts the new
 * row ID back into the clip's order. getClippingsByFeedId rebuilds PageInfo objects for one feed
 * in insertion order. deleteClipping removes the row whose ID equals the clip's order, so a clip
 * must have passed through insert or a read before it can be deleted. All callers share the one
 * instance from getInstance.
 */
package com.melviza.zhao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Rect;

import com.dorvinor.library.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/** The reader's clippings: the cropped image, its page, bounds and article, per issue. */
public class ClippingDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared by all callers and created lazily under the class lock in getInstance.
     */
    private static ClippingDatabaseHelper instance;

    private ClippingDatabaseHelper(Context context) {
        super(context, "clippings.db", null, 1);
    }

    public static synchronized ClippingDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from holding on to an activity's
            // context.
            instance = new ClippingDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns map from PageInfo as url to IMAGE_PATH, note to TITLE and label to CONTENT, with
        // bounds kept as text.
        db.execSQL("CREATE TABLE CLIPPING (ID INTEGER PRIMARY KEY AUTOINCREMENT, NEWSFEED_ID TEXT, "
                + "IMAGE_PATH TEXT, TITLE TEXT, CONTENT TEXT, PAGE_NO INTEGER, BOUNDS TEXT, ARTICLE_ID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertClipping(PageInfo clip) {
        Rect r = clip.getBounds();
        ContentValues values = new ContentValues();
        values.put("NEWSFEED_ID", clip.getNewsfeedId());
        values.put("IMAGE_PATH", clip.getUrl());
        values.put("TITLE", clip.getNote());
        values.put("CONTENT", clip.getLabel());
        values.put("PAGE_NO", clip.getPageNumber());
        // Bounds are stored as four space-separated integers in the order left, top, right,
        // bottom, so Rect(10, 20, 110, 220) becomes "10 20 110 220", and a missing rect stays SQL
        // NULL.
        values.put("BOUNDS", r == null ? null : r.left + " " + r.top + " " + r.right + " " + r.bottom);
        values.put("ARTICLE_ID", clip.getArticleId());
        // The new row ID becomes the clip's order, which deleteClipping later matches;
        // SQLiteDatabase.insert returns -1 when no row is written, so the order is then -1.
        clip.setOrder((int) getWritableDatabase().insert("CLIPPING", null, values));
    }

    public List<PageInfo> getClippingsByFeedId(String newsfeedId) {
        List<PageInfo> clips = new ArrayList<PageInfo>();
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT ID, IMAGE_PATH, TITLE, CONTENT, PAGE_NO, BOUNDS, ARTICLE_ID FROM CLIPPING WHERE NEWSFEED_ID = ? ORDER BY ID",
                new String[]{newsfeedId});
        while (c.moveToNext()) {
            PageInfo clip = new PageInfo();
            clip.setOrder(c.getInt(0));
            clip.setUrl(c.getString(1));
            // NULL title and content come back as empty strings, while url and article id stay
            // null.
            clip.setNote(c.getString(2) == null ? "" : c.getString(2));
            clip.setLabel(c.getString(3) == null ? "" : c.getString(3));
            clip.setPageNumber(c.getInt(4));
            String bounds = c.getString(5);
            if (bounds != null) {
                // Reverses the format written by insertClipping, so "10 20 110 220" becomes
                // Rect(10, 20, 110, 220).
                String[] p = bounds.split(" ");
                clip.setBounds(new Rect(Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                        Integer.parseInt(p[2]), Integer.parseInt(p[3])));
            }
            clip.setArticleId(c.getString(6));
            // The feed id is not selected; it is set from the argument, which every returned row
            // matched.
            clip.setNewsfeedId(newsfeedId);
            clips.add(clip);
        }
        c.close();
        return clips;
    }

    public void deleteClipping(PageInfo clip) {
        // Matches on the clip's order, which holds the row ID for clips that came from
        // insertClipping or getClippingsByFeedId.
        getWritableDatabase().delete("CLIPPING", "ID = ?", new String[]{String.valueOf(clip.getOrder())});
    }
}
