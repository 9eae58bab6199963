package app.sequence

internal class FilteringSequence<T>(
    private val sequence: Sequence<T>,
    private val predicate: (T) -> Boolean
) : Sequence<T> {

    override fun iterator(): Iterator<T> = FilteringIterator()

    private inner class FilteringIterator : Iterator<T> {
        val iterator = sequence.iterator()
        // nextState, not a null check on nextItem, marks whether an item is buffered, so null
        // items from a nullable T still pass through.
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: T? = null

        // Skips items that fail the predicate and buffers the next one that passes
        private fun calculateNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate.invoke(item)) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        override fun next(): T {
            // Once nextState reaches 0 it is never reset, so after the source is exhausted it
            // is not read again.
            if (nextState == -1) {
                calculateNext()
            }
            if (nextState == 0) {
                throw NoSuchElementException()
            }
            val result = nextItem as T
            nextItem = null
            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (nextState == -1) {
                calculateNext()
            }
            return nextState == 1
        }
    }
}
