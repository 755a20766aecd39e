/*
 * Declares an interface with no members, so implementing it adds no behavior.
 */
package app.markers

interface Marker
