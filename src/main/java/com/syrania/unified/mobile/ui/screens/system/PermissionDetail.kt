/*
 * Plain value holder grouping a title, permission names and six descriptive text fields for one
 * permission entry.
 */
package com.syrania.unified.mobile.ui.screens.system

internal data class PermissionDetail(
  val title: String,
  val permissionNames: List<String>,
  val usage: String,
  val trigger: String,
  val data: String,
  val deniedImpact: String,
  val alternative: String,
)
