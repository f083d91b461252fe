/*
 * Pairs a test's display name with a drawable resource id for list rows.
 */
package info.dordarel.hsk_5_online_test

data class Level(val name: String, val img: Int)
