/*
 * A screen that a navigation graph registers under its route.
 */
package com.vellazo

interface LucraNavigationDestination {
    val route: String
    val destination: String
}
