@file:JvmName("LeaderboardActivityKt")

package com.tormeria.somatik.ui.activity.daka

/**
 * Must be a compile-time constant to be usable as an annotation argument.
 */
const val LOCATION_PERMISSION = 1001
