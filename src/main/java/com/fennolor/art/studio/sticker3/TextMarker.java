/*
 * Marker interface with no members and no behavior of its own.
 */
package com.fennolor.art.studio.sticker3;

public interface TextMarker {
}
