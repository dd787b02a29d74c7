/*
 * Draws a rounded, single-row text input on top of BasicTextField, with a placeholder laid under
 * the text, optional password masking with a show/hide icon, an optional suffix and a locked look.
 * The caller owns the text. The only local state is whether the password is shown, and it drives
 * the masking transform and the eye icon together. Locked mode changes the colours, disables the
 * field, drops edits in the change callback, hides the eye icon and adds a padlock.
 */
package com.fentaren.provider.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentaren.provider.core.ui.theme.Stay229Colors

/**
 * Champ de saisie maison. Le state vit chez l'appelant (value + onValueChange).
 * `locked = true` rend le champ non modifiable et affiche un cadenas.
 */
@Composable
fun Stay229TextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.Sentences,
    secure: Boolean = false,
    secureToggle: Boolean = true,
    enabled: Boolean = true,
    locked: Boolean = false,
    suffix: String? = null,
    minLines: Int = 1,
    maxLines: Int = 1,
) {
    // Starts false, so secure fields open masked. It is held by remember, so it lasts across
    // recompositions but resets when the field leaves the composition.
    var passwordVisible by remember { mutableStateOf(false) }
    // Masking applies only while secure is set and the user has not chosen to reveal the password.
    val visualTransformation =
        if (secure && !passwordVisible) PasswordVisualTransformation() else VisualTransformation.None

    // Locked fields use a fixed colour literal for the border instead of the theme outline colour.
    val borderColor = if (locked) Color(0x11FFFFFF) else Stay229Colors.outlinePrimaryAlt
    val bg = if (locked) Stay229Colors.background else Stay229Colors.surface
    val textColor = if (locked) Stay229Colors.textMuted else Stay229Colors.textPrimary

    // The trailing items follow the input in a fixed order: eye icon, then suffix, then padlock,
    // each after an 8dp gap. With maxLines above 1 they line up at the top instead of the centre.
    Row(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(bg)
            .border(1.dp, borderColor, RoundedCornerShape(12.dp))
            .padding(horizontal = 14.dp, vertical = 0.dp),
        verticalAlignment = if (maxLines > 1) Alignment.Top else Alignment.CenterVertically,
    ) {
        // Weight 1f gives the input all the width the trailing items leave free. The vertical
        // padding sits here because the Row has none.
        Box(Modifier.weight(1f).padding(vertical = 12.dp), contentAlignment = Alignment.TopStart) {
            // The Box stacks the placeholder under the field, and it disappears as soon as value
            // has one character.
            if (value.isEmpty()) Text(placeholder, color = Stay229Colors.textMuted, fontSize = 15.sp)
            // Edits are blocked twice while locked: the field is disabled and the callback ignores
            // changes. singleLine holds only when maxLines is 1, so minLines = 3 with maxLines = 5
            // gives a multi-line field.
            BasicTextField(
                value = value,
                onValueChange = { if (!locked) onValueChange(it) },
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled && !locked,
                singleLine = maxLines == 1,
                minLines = minLines,
                maxLines = maxLines,
                textStyle = LocalTextStyle.current.copy(color = textColor, fontSize = 15.sp),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType, capitalization = capitalization),
                visualTransformation = visualTransformation,
                cursorBrush = SolidColor(Stay229Colors.primary),
            )
        }
        // If secureToggle is false, passwordVisible never changes, so a secure field stays masked.
        if (secure && secureToggle && !locked) {
            Spacer(Modifier.width(8.dp))
            Icon(
                imageVector = if (passwordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                contentDescription = if (passwordVisible) "Cacher le mot de passe" else "Afficher le mot de passe",
                modifier = Modifier
                    .size(22.dp)
                    .clickable { passwordVisible = !passwordVisible },
                tint = Stay229Colors.textSecondary,
            )
        }
        if (suffix != null) {
            Spacer(Modifier.width(8.dp))
            Text(suffix, color = Stay229Colors.textSecondary, fontSize = 13.sp)
        }
        // The padlock is the only sign of locked mode apart from the colours.
        if (locked) {
            Spacer(Modifier.width(8.dp))
            // Champ verrouillé -> cadenas (petit, discret).
            Text("🔒", fontSize = 14.sp)
        }
    }
}
