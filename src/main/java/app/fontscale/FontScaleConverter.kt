package app.fontscale

import kotlin.math.abs
import kotlin.math.sign

/**
 * Represents a list of dp to sp pairs that can be used to convert between dp and sp units using a
 * piecewise linear conversion function.
 */
class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray
) : FontScaler {

    /**
     * Both arrays must be sorted ascending for the binary search. Example with from [1, 2] and to
     * [2, 4]: 2 gives 4, 1.5 falls between points 1 and 2, and 3 gives 3 * (4 / 2) = 6.
     */
    companion object {
        // Maps the input through the piecewise linear function given by the points of from and to.
        // Below the first point it interpolates from 0; beyond the last point it extrapolates with
        // the ratio of the last pair.
        private fun interpolateValue(input: Float, from: FloatArray, to: FloatArray): Float {
            val absoluteInput = abs(input)
            val inputSign = sign(input)
            val searchIndex = from.binarySearch(absoluteInput)
            return if (searchIndex >= 0) {
                inputSign * to[searchIndex]
            } else {
                // A negative search result encodes the insertion point as -(point + 1), so -3
                // means the input lies between from[1] and from[2].
                val insertionIndex = -(searchIndex + 1)
                val maxIndex = from.size - 1
                val shiftedIndex = insertionIndex - 1
                // Above the last point, the value scales through the origin with the last pair's
                // ratio. The zero check avoids dividing by zero.
                if (shiftedIndex >= maxIndex) {
                    val lastFrom = from[from.size - 1]
                    val lastTo = to[from.size - 1]
                    if (lastFrom == 0f) 0f else input * (lastTo / lastFrom)
                } else {
                    val startFrom: Float
                    val endFrom: Float
                    val startTo: Float
                    val endTo: Float
                    // Below the first point, the segment starts at (0, 0), so small inputs shrink
                    // toward zero.
                    if (shiftedIndex == -1) {
                        startFrom = 0f
                        startTo = 0f
                        endFrom = from[0]
                        endTo = to[0]
                    } else {
                        startFrom = from[shiftedIndex]
                        startTo = to[shiftedIndex]
                        endFrom = from[insertionIndex]
                        endTo = to[insertionIndex]
                    }
                    // The sign is reapplied, so negative input mirrors positive input.
                    inputSign * MathUtils.constrainedMap(startTo, endTo, startFrom, endFrom, absoluteInput)
                }
            }
        }
    }

    init {
        // With empty arrays, interpolateValue would read from[-1], so they are rejected here.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    /**
     * The arrays are swapped here, so toDpValues must also be ascending.
     */
    override fun dpToSp(dp: Float): Float = interpolateValue(dp, toDpValues, fromSpValues)

    override fun spToDp(sp: Float): Float = interpolateValue(sp, fromSpValues, toDpValues)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is FontScaleConverter) return false
        return (
            fromSpValues.contentEquals(other.fromSpValues) &&
                toDpValues.contentEquals(other
                    .toDpValues)
            )
    }

    /**
     * Uses array contents, matching equals.
     */
    override fun hashCode(): Int {
        return 31 * fromSpValues.contentHashCode() + toDpValues.contentHashCode()
    }

    override fun toString(): String =
        "FontScaleConverter{fromSpValues=${fromSpValues.contentToString()}, toDpValues=${toDpValues.contentToString()}}"
}
