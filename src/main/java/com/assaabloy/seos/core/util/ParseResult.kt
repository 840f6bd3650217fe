package com.assaabloy.seos.core.util

/** What a parser made of its input: the object, or nothing when the input was not of its form. */
class ParseResult private constructor(private val value: Any?) {

    fun isSuccess(): Boolean = value != null

    fun get(): Any = value ?: throw NoSuchElementException()

    companion object {
        @JvmField
        val FAILURE = ParseResult(null)

        @JvmStatic
        fun of(value: Any): ParseResult = ParseResult(value)
    }
}
