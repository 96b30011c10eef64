package app.face.search

import com.ai.face.faceSearch.search.SearchProcessBuilder.SearchType

/**
 * Counts, per search type, the searches that ended in a match and those that did not.
 */
class SearchTypeRecorder private constructor() {
    var matched = 0
    var unmatched = 0

    fun record(type: SearchType, isMatched: Boolean) {
        if (isMatched) matched++ else unmatched++
    }

    companion object {
        private val recorders = HashMap<SearchType, SearchTypeRecorder>()

        @Synchronized
        fun forType(type: SearchType): SearchTypeRecorder = recorders.getOrPut(type) { SearchTypeRecorder() }
    }
}
