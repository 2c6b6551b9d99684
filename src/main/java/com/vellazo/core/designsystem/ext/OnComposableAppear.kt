/*
 * Runs a block once when a composable enters the composition, not again on recomposition.
 */
package com.vellazo.core.designsystem.ext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun OnComposableAppear(block: () -> Unit) {
    LaunchedEffect(Unit) { block() }
}
