/*
 * Lazily maps each source element together with its zero-based position. Each iterator keeps its
 * own counter, and hasNext defers to the source.
 */
package app.sequence

internal class TransformingIndexedSequence<T, R>
constructor(private val sequence: Sequence<T>, private val transformer: (Int, T) -> R) : Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        var index = 0
        val iterator = sequence.iterator()
        override fun next(): R {
            // index++ wraps to Int.MIN_VALUE after Int.MAX_VALUE, so a negative value marks the
            // overflow before the transformer runs.
            val current = index++
            if (current < 0) {
                throw ArithmeticException("Index overflow has happened.")
            }
            return transformer.invoke(current, iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }

}
