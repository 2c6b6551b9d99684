/*
 * Stands in for the achievement rows while they load: grey cards of a row's size.
 */
package com.vellazo.achievements.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.vellazo.achievements.R
import com.vellazo.core.designsystem.theme.surfaceColor

/**
 * Draws four grey cards while the achievements load. The whole column carries one content
 * description, so screen readers and the tests find a single "Loading achievements" node instead
 * of four unlabelled boxes.
 */
@Composable
fun AchievementsLoadingSkeleton(modifier: Modifier = Modifier) {
    // Read here in composable scope, because the semantics block below is not composable and
    // cannot call stringResource.
    val description = stringResource(R.string.achievements_loading)
    Column(
        modifier = modifier.fillMaxWidth().semantics { contentDescription = description },
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Four cards of 101 dp with 12 dp gaps make 4 × 101 + 3 × 12 = 440 dp of column height.
        repeat(4) {
            // Clip comes before background so the fill takes the 14 dp rounded corners. In the
            // other order the grey would be painted square.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(101.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(surfaceColor())
            )
        }
    }
}
