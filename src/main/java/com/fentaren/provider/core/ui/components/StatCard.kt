/*
 * Shows one statistic as a padded, rounded card with three lines stacked and centred: an icon
 * string, an integer value and a label. The accent colour is used twice, at 27% opacity for the
 * border and at full strength for the value text. The card background and the label colour come
 * from the theme and cannot be changed by the caller.
 */
package com.fentaren.provider.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentaren.provider.core.ui.theme.Stay229Colors

@Composable
fun StatCard(
    icon: String,
    label: String,
    value: Int,
    accent: Color = Stay229Colors.primary,
    modifier: Modifier = Modifier
) {
    // clip comes before background so the surface fill is cut to the 14.dp corners; padding comes
    // last so it insets the content inside the border.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(Stay229Colors.surface)
            .border(1.dp, accent.copy(alpha = 0.27f), RoundedCornerShape(14.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(text = icon, fontSize = 24.sp)
        // spacedBy(4.dp) also puts 4.dp gaps around this Spacer, so the icon-to-value gap is 4 + 4
        // + 4 = 12.dp, while the value-to-label gap stays 4.dp.
        Spacer(modifier = Modifier.height(4.dp))
        // toString() applies no digit grouping, so 12500 shows as "12500" and negative counts keep
        // their minus sign.
        Text(
            text = value.toString(),
            color = accent,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = label,
            color = Stay229Colors.textSecondary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
