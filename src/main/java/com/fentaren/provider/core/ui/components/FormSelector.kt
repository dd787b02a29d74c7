/*
 * Renders a single-choice set of chips that reports the tapped option's raw identifier through
 * onChange. FormSelector builds one Chip per option, displays labelOf(option), and marks it active
 * by string equality with value. No selection is stored here, so the highlight moves only once the
 * caller passes the new value back in.
 */
package com.fentaren.provider.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentaren.provider.core.ui.theme.Stay229Colors

/**
 * Mono-sélecteur à puces : bordure 1px outline, texte secondaire en 13 ; une puce active
 * prend la bordure et la teinte claire de la couleur primaire. [wrap] active le retour à
 * la ligne automatique ; sans lui les puces restent alignées sur une seule ligne. [value]
 * est matché par égalité d'identifiant ; [labelOf] permet un affichage différent de
 * l'identifiant persisté.
 */
@Composable
fun FormSelector(
    options: List<String>,
    value: String,
    onChange: (String) -> Unit,
    wrap: Boolean = false,
    modifier: Modifier = Modifier,
    labelOf: (String) -> String = { it },
) {
    // Only the FlowRow branch moves chips that exceed the width onto new lines, 4dp apart; Row
    // keeps them on one line.
    if (wrap) {
        FlowRow(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // If value matches no option, no chip is active; duplicate options would all light up
            // and report the same identifier.
            options.forEach { option ->
                Chip(
                    label = labelOf(option),
                    active = value == option,
                    onClick = { onChange(option) },
                )
            }
        }
    } else {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Builds chips exactly like the wrapping branch, so any change to the chip arguments
            // must be made in both.
            options.forEach { option ->
                Chip(
                    label = labelOf(option),
                    active = value == option,
                    onClick = { onChange(option) },
                )
            }
        }
    }
}

@Composable
private fun Chip(
    label: String,
    active: Boolean,
    onClick: () -> Unit,
) {
    // All four styles follow the one active flag; for example, an active chip gets a primary
    // border and text on a primarySoft fill, in bold.
    val edge = if (active) Stay229Colors.primary else Stay229Colors.outline
    val fill = if (active) Stay229Colors.primarySoft else Stay229Colors.surface
    val ink = if (active) Stay229Colors.primary else Stay229Colors.textSecondary
    val weight = if (active) FontWeight.Bold else FontWeight.Medium

    // The clip comes before the background so the fill follows the 10dp corners, and the clickable
    // comes before the padding so the padded area is also tappable.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(fill)
            .border(1.dp, edge, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(text = label, color = ink, fontSize = 13.sp, fontWeight = weight)
    }
}
