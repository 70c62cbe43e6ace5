package com.sylavel.module.comics.model

/**
 * The comics feed as the feed service sends it and as the bundled list (R.raw.comics_predefined)
 * holds it. Gson fills the fields by name.
 */
class Comics {
    /** One day's feed: its date (yyyy-MM-dd) and the strips of that day. */
    class Features(val date: String?, val comics: List<ComicItem>?)

    /** One strip: the comic it belongs to, its date, its image and that image's size (WIDTHxHEIGHT). */
    class ComicItem(val name: Name?, val date: String?, val url: String?, val imageSize: String?)

    /** The comics the app knows, by the name the feed gives them. An unknown name reads as null. */
    enum class Name(val featureName: String) {
        CALVIN_AND_HOBBES("Calvin and Hobbes"),
        DILBERT("Dilbert"),
        GARFIELD("Garfield"),
        MARK_KNIGHT_CARTOONS("Mark Knight"),
        VALDMANS_VIEW("Valdman's View")
    }
}
