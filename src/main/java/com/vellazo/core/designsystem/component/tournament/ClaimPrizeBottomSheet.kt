/*
 * A bottom sheet with each prize's title, description and code, and a claim button that hands the
 * prize's claim URL and reward id to onClaim. Dismissing the sheet calls onDismiss.
 */
package com.vellazo.core.designsystem.component.tournament

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.vellazo.achievements.R
import com.vellazo.core.designsystem.theme.H3Font
import com.vellazo.core.designsystem.theme.LucraFont
import com.vellazo.core.designsystem.theme.surfaceColor
import com.vellazo.core.designsystem.theme.white
import com.vellazo.logger.model.AnalyticParts
import com.vellazo.matchup.PrizeBottomSheetData

/**
 * The sheet takes its contents as a list and can show several prizes at once. It keeps no state of
 * its own: whether it is shown is up to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClaimPrizeBottomSheet(
    prizeData: List<PrizeBottomSheetData>,
    onClaim: (claimUrl: String, rewardId: String) -> Unit,
    onDismiss: () -> Unit,
    trackAnalytic: (AnalyticParts) -> Unit,
) {
    // ModalBottomSheet calls onDismissRequest on swipe down, scrim tap or back press. The caller
    // must then stop composing the sheet, or it stays on screen.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surfaceColor()) {
        Column(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Every prize's lines go into the same column, so the 8 dp spacing falls between every
            // line, with no extra gap between prizes.
            prizeData.forEach { prize ->
                Text(text = prize.title, style = H3Font(), color = white)
                Text(text = prize.description, style = LucraFont.Body.textStyle, color = white)
                // A null code leaves out the bold line entirely; no empty space is reserved for
                // it.
                prize.code?.let {
                    Text(text = it, style = LucraFont.Body.textStyle.copy(fontWeight = FontWeight.Bold), color = white)
                }
                // The button appears only when the prize has a claim URL. Its click carries this
                // prize's URL and reward id, not the first prize's.
                prize.claimUrl?.let { url ->
                    Button(onClick = { onClaim(url, prize.rewardId) }, modifier = Modifier.fillMaxWidth()) {
                        // The button label is the same for every prize.
                        Text(text = stringResource(R.string.claim_reward))
                    }
                }
            }
        }
    }
}
