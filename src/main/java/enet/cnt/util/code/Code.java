/*
 * Marker type for codes, comparable and serializable, declaring nothing else.
 */
package enet.cnt.util.code;

import java.io.Serializable;

public interface Code extends Comparable, Serializable
{
}
