/*
 * Holds a parsed home page response: identifying strings, a header with optional icon path and
 * actions, and a list of named, typed widgets.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomePageResponseModel(
  val id: String,
  val name: String,
  val type: String,
  val experienceId: String,
  val header: HomePageHeaderModel,
  val widgets: List<WidgetModel>
) {

  data class HomePageHeaderModel(
    val iconPath: String?,
    val actions: List<ActionModel>,
  )

  data class WidgetModel(
    val id: String,
    val name: String,
    val widgetType: String,
  )
}
