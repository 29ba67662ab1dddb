/*
 * Marker type for code groups, comparable and serializable, with no own methods.
 */
package enet.cnt.util.code;

import java.io.Serializable;

public interface CodeGroup extends Comparable, Serializable
{
}
