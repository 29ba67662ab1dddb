/*
 * Source of code data; DefaultCodeManager stores the map returned by read as its group table.
 */
package enet.cnt.util.code;

import java.util.HashMap;

public interface CodeReader
{
    public HashMap read();
}
