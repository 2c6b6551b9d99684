/*
 * The screens' top bar: a title and a back button.
 */
package com.vellazo.core.designsystem.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.vellazo.achievements.R
import com.vellazo.core.designsystem.theme.H3Font
import com.vellazo.core.designsystem.theme.backgroundColor
import com.vellazo.core.designsystem.theme.background_Dim
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.core.designsystem.theme.white

/**
 * The opt-in is needed because Material3 marks TopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LucraTopAppBar(title: String, onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    // Colours go through the theme functions. Outside LucraTheme they fall back to background_Dim
    // for the bar and white for the title and icon.
    TopAppBar(
        title = { Text(text = title, style = H3Font()) },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                // The content description comes from the back string resource. The tests find and
                // click the button by that description ("Back"), so renaming the string breaks
                // them.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = backgroundColor(background_Dim),
            titleContentColor = onBackgroundColor(white),
            navigationIconContentColor = onBackgroundColor(white),
        ),
    )
}
