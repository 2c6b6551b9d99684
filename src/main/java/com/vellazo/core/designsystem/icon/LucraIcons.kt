/*
 * The design system's drawables.
 */
package com.vellazo.core.designsystem.icon

import com.vellazo.achievements.R

object LucraIcons {
    val achievement: Int = R.drawable.ic_achievement
}
