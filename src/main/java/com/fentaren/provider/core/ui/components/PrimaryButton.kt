/*
 * Filled main action button with a fixed 52dp height and the app's primary colours.
 */
package com.fentaren.provider.core.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fentaren.provider.core.ui.theme.Stay229Colors

/**
 * Bouton principal plein. Pendant [isLoading] il est désactivé et montre un indicateur à la
 * place du texte, ce qui empêche un double envoi.
 */
@Composable
fun PrimaryButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
) {
    // Only the container and content colours are set, so while disabled the button takes
    // Material's default disabled colours instead of the primary fill.
    Button(
        onClick = onClick,
        enabled = !isLoading,
        modifier = modifier.height(52.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Stay229Colors.primary,
            contentColor = Stay229Colors.background,
        ),
    ) {
        if (isLoading) {
            // The spinner's colour is given explicitly, so it keeps the background tone rather
            // than the disabled content colour.
            CircularProgressIndicator(Modifier.size(22.dp), color = Stay229Colors.background, strokeWidth = 2.dp)
        } else {
            // Bold weight only; size and colour come from the button's content defaults.
            Text(label, fontWeight = FontWeight.Bold)
        }
    }
}
