/*
 * Callback that appends one name/value pair to a shared buffer.
 */
package enet.cnt.util;

public interface RequestParameterConverter {
    void doConvert(StringBuffer sb, String name, String value);
}
