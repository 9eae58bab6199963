package app.model

/** A bookmarked lifestyle index and its place in the bookmark list. */
data class FavoriteIndex(val sortNo: Int, val indexId: String)
