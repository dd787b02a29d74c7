/*
 * Builds six-character random contact codes prefixed LS or CS, drawing each character from
 * SecureRandom over an alphabet that omits I, O, 0 and 1.
 */
package com.fentaren.provider.core.util

import java.security.SecureRandom
import kotlin.random.asKotlinRandom

private const val CODE_LENGTH = 6
private const val ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
private val codeRandom = SecureRandom().asKotlinRandom()

fun generateContactCode(isLongDuration: Boolean): String {
    val prefix = if (isLongDuration) "LS" else "CS"
    // The 32 symbols give 32^6, about 1.07 billion, codes per prefix.
    val randomPart = CharArray(CODE_LENGTH) { ALPHABET.random(codeRandom) }.joinToString("")
    return "$prefix$randomPart"
}
