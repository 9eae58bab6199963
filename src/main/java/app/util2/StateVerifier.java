/*
 * Guards objects against use after release. newInstance returns the single nested subclass, and
 * setRecycled sets its volatile flag. Once that flag is true, throwIfRecycled throws
 * IllegalStateException.
 */
package app.util2;

import androidx.annotation.NonNull;

public abstract class StateVerifier {
    @NonNull
    public static StateVerifier newInstance() {
        return new DefaultStateVerifier();
    }

    /**
     * The private constructor means only nested classes can extend StateVerifier.
     */
    private StateVerifier() {
    }

    public abstract void throwIfRecycled();

    abstract void setRecycled(boolean recycled);

    private static class DefaultStateVerifier extends StateVerifier {
        private volatile boolean isReleased;

        DefaultStateVerifier() {
            super();
        }

        @Override
        public void setRecycled(boolean recycled) {
            this.isReleased = recycled;
        }

        @Override
        public void throwIfRecycled() {
            if (this.isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
