/*
 * Each constant carries the three colours AppTheme builds its schemes from: primary becomes the
 * scheme's primary and, lightened, its primaryContainer, and secondary and tertiary also get
 * lightened container tints; ThemeItem paints its swatch from primary.
 */
package theme

import androidx.compose.ui.graphics.Color

/**
 * The colour themes offered on the theme screen. The chosen one is kept by its ordinal
 * (CHANGE_THEME_ORDINAL), so new constants go at the end.
 */
enum class ColorTheme(val primary: Color, val secondary: Color, val tertiary: Color) {
    /**
     * Blue is entry 0, the one ThemeState falls back to, so a missing or unknown stored ordinal
     * always restores Blue.
     */
    Blue(Color(0xFF1E6FD9), Color(0xFF4F8FE8), Color(0xFF00A3C4)),
    Green(Color(0xFF2E7D32), Color(0xFF66BB6A), Color(0xFF00897B)),
    Orange(Color(0xFFEF6C00), Color(0xFFFFA726), Color(0xFFF4511E)),
    Purple(Color(0xFF6A1B9A), Color(0xFFAB47BC), Color(0xFF5E35B1)),
    Red(Color(0xFFC62828), Color(0xFFEF5350), Color(0xFFD81B60)),
    Teal(Color(0xFF00796B), Color(0xFF26A69A), Color(0xFF0097A7)),
    Pink(Color(0xFFC2185B), Color(0xFFF06292), Color(0xFF8E24AA)),
    Brown(Color(0xFF5D4037), Color(0xFF8D6E63), Color(0xFFBF8040)),
    Indigo(Color(0xFF283593), Color(0xFF5C6BC0), Color(0xFF1565C0)),
    Grey(Color(0xFF455A64), Color(0xFF78909C), Color(0xFF607D8B))
}
