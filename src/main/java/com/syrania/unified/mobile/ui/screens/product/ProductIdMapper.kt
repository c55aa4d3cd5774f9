/*
 * Exposes mapId as a reusable function from a product map to its Long id.
 */
package com.syrania.unified.mobile.ui.screens.product

internal object ProductIdMapper : (Map<String, Any?>) -> Long { override fun invoke(map: Map<String, Any?>) = mapId(map) }
