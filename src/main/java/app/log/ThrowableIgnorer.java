/*
 * Accepts a caught throwable and does nothing with it.
 */
package app.log;

public class ThrowableIgnorer {

    public static void ignore(Throwable throwable) {
        return;
    }
}
