/*
 * Concrete Options implementation with no members; Options.Builder.build returns it.
 */
package app.model

class DefaultOptions : Options
