/*
 * Provides the bundled comic items stored as JSON in a raw resource, decides which items the pager
 * may show, and reads the product key string. A single INSTANCE is shared, and it holds no state:
 * mergeWithPredefined reads and parses the resource again on every call. Failures while loading
 * become an empty list, while a missing product key throws.
 */
package com.sylavel.module.comics.predefined;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sylavel.module.comics.R;
import com.sylavel.module.comics.model.Comics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PredefinedComicsLoader {

    public static final PredefinedComicsLoader INSTANCE = new PredefinedComicsLoader();

    private PredefinedComicsLoader() {
    }

    /**
     * Opens the raw resource, parses it with the Gson type token and returns the list; any
     * exception, including a null context (InputStreamReader rejects a null stream) or malformed
     * JSON, is printed and turns into an empty list, so callers never see it.
     */
    public final List<Comics.ComicItem> loadPredefinedComics(Context context) {
        try {
            List<Comics.ComicItem> list;
            InputStream inputStream = null;
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    inputStream = resources.openRawResource(R.raw.comics_predefined);
                }
            }
            Type type = (new PredefinedComicsListType()).getType();
            // try-with-resources closes the reader, and with it the resource stream, even when
            // parsing throws.
            try (Reader reader = new BufferedReader((Reader) new InputStreamReader(inputStream))) {
                Object object = (new Gson()).fromJson(reader, type);
                list = (List<Comics.ComicItem>) object;
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    // Appends the bundled comics to the given list, or returns only the bundled ones when it is null.
    public final List<Comics.ComicItem> mergeWithPredefined(Context context, List<Comics.ComicItem> list) {
        if (list != null) {
            // plus returns a new list with the given items first and the bundled items after them,
            // leaving the argument unchanged.
            List<Comics.ComicItem> list2 = CollectionsKt.plus((Collection<Comics.ComicItem>) list, (Iterable<Comics.ComicItem>) INSTANCE.loadPredefinedComics(context));
            if (list2 != null) {
                return list2;
            }
        }
        return INSTANCE.loadPredefinedComics(context);
    }

    public final boolean isSupportedComic(Comics.ComicItem comicItem) {
        Comics.Name name;
        boolean bool;
        if (comicItem != null) {
            name = comicItem.getName();
        } else {
            name = null;
        }
        if (name != null) {
            // Exactly three names are supported; every other name, a null name and a null item all
            // return false.
            switch (name) {
                case CALVIN_AND_HOBBES: // fall through
                case DILBERT: // fall through
                case GARFIELD:
                    bool = true;
                    break;
                default:
                    bool = false;
            }
        } else {
            bool = false;
        }
        return bool;
    }

    public final String getProductKey(Context context) {
        String str;
        if (context != null) {
            str = context.getString(R.string.key_t_product);
        } else {
            str = null;
        }
        // TextUtils.isEmpty is true for null as well as an empty string, so a null context also
        // reaches the exception.
        boolean isTextEmpty = TextUtils.isEmpty(str);
        if (!isTextEmpty) {
            return str;
        }
        throw new IllegalArgumentException("Main module should define 'R.string.key_t_product' in its string resource file.");
    }
}
