/*
 * Returns the framework's fixed version label and prints it when run directly.
 */
package enet.cnt.util;

public class VersionPrinter {

    public static final String getVersionString() {
        return "cnt.framework version: 1.5.0";
    }

    public static void main(String[] args) {
        System.out.println(getVersionString());
    }
}
