/*
 * Captures the generic type of a list of comic items so Gson can parse a JSON array into that
 * element type.
 */
package com.sylavel.module.comics.predefined;

import com.google.gson.reflect.TypeToken;
import com.sylavel.module.comics.model.Comics;

import java.util.List;

public final class PredefinedComicsListType extends TypeToken<List<? extends Comics.ComicItem>>
{

	PredefinedComicsListType()
	{
	}
}
