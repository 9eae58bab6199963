package com.ralvarel.english.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (mvn -q test-compile exec:exec@run): runs LaunchScreen, which starts the app like a user
 * under Robolectric, through JUnit.
 */
public class Launch {
    public static void main(String[] args) {
        long t0 = System.nanoTime();
        Result r = new JUnitCore().run(LaunchScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader());
            System.err.println(f.getTrace());
        }
        System.out.printf("launch finished in %.1f s, ok=%s%n", (System.nanoTime() - t0) / 1e9, r.wasSuccessful());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
