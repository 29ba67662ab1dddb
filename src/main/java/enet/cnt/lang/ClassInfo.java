/*
 * Serializable contract that gives a class name and a string form.
 */
package enet.cnt.lang;

import java.io.Serializable;

public interface ClassInfo extends Serializable {
    public String toString();
    /** get class name */
    public String getClassName();
}
