/*
 * Draws the brand wordmark as one annotated string made of three spans, each with its own colour,
 * size and weight, inside a centred column. The large flag only changes the two font sizes.
 */
package com.fentaren.provider.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.fentaren.provider.core.ui.theme.Stay229Colors

@Composable
fun Stay229Logo(
    modifier: Modifier = Modifier,
    large: Boolean = false
) {
    // large raises the main text from 44 to 52 sp and the suffix from 24 to 28 sp, so the suffix
    // stays a little over half the main size.
    val mainSize = if (large) 52.sp else 44.sp
    val proSize = if (large) 28.sp else 24.sp

    val text = buildAnnotatedString {
        withStyle(SpanStyle(color = Stay229Colors.textPrimary, fontSize = mainSize, fontWeight = FontWeight.Bold)) {
            append("Stay")
        }
        withStyle(SpanStyle(color = Stay229Colors.primary, fontSize = mainSize, fontWeight = FontWeight.Bold)) {
            append("229")
        }
        withStyle(SpanStyle(color = Stay229Colors.secondary, fontSize = proSize, fontWeight = FontWeight.SemiBold)) {
            // The leading space belongs to this span, so the gap before "Pro" takes the smaller
            // suffix size.
            append(" Pro")
        }
    }

    // The caller's modifier sizes and places this column, which wraps the single Text.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = text)
    }
}
