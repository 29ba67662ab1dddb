/*
 * Checked exception of this package, distinct from java.lang.NoSuchMethodException; its
 * constructors pass message and cause straight to Exception.
 */
package enet.cnt.util;

public class NoSuchMethodException extends Exception {
    public NoSuchMethodException() {
    }

    public NoSuchMethodException(String msg) {
        super(msg);
    }

    public NoSuchMethodException(Throwable throwable) {
        super(throwable);
    }

    public NoSuchMethodException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
