/*
 * A value fetched in the background: Loading until it comes, then Success holding it or Fail
 * holding the error.
 */
package com.vellazo.common

sealed interface Async<out T>

data object Loading : Async<Nothing>

data class Success<out T>(private val value: T) : Async<T> {
    operator fun invoke(): T = value
}

data class Fail(val error: Throwable) : Async<Nothing>
