/*
 * Four speaking paces, each holding a percentage where 100 maps to a factor of 1.0.
 */
package app.speech.pace

enum class Pace(val value: Int) {

    SLOW(50),
    REGULAR(100),
    FAST(150),
    THE_FASTEST(200);
}
