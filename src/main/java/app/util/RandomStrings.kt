package app.util

import kotlin.random.Random

object RandomStrings {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    @JvmStatic
    fun randomString(length: Int): String = (1..length).map { CHARS[Random.nextInt(CHARS.length)] }.joinToString("")
}
