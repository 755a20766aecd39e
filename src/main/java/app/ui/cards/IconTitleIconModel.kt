/*
 * Holds icon URL, title, resource id, action id and selection flag.
 */
package app.ui.cards

data class IconTitleIconModel(val iconUrl: String?, val title: String?, val iconResourceId: Int,
                              var isRightIconSelected:Boolean, val actionId: String?)
