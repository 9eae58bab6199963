package model

/** A lifestyle index from the server (id, value text, goodIndex); the views fill title/icon by id. */
class IndexData {
    var id: String = ""
    var value: String? = null
    var desc: String? = null
    var goodIndex: Int = 0
    var title: String = ""
    var imageResId: Int = 0
    var indexStringType: Int = 0
    var isAllergyIndex: Boolean = false
    var isFavorites: Boolean = false
}
