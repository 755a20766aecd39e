/*
 * Declares an empty internal marker interface with no members to implement.
 */
package app.marker

internal interface Marker2
