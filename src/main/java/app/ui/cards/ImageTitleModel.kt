/*
 * Holds a drawable resource id, optional title resource and description.
 */
package app.ui.cards

class ImageTitleModel (val drawableResourceId:Int, val titleResourceId:Int?, val description:String?)
