/*
 * Page-turn choice for PageEditor.turnPage: RIGHT maps to effect 1, while LEFT and NONE both use
 * effect 0.
 */
package com.samsung.spdviewer.notefile.document;

public enum TransitionEffect {
    TRANSITION_EFFECT_NONE,
    TRANSITION_EFFECT_LEFT,
    TRANSITION_EFFECT_RIGHT
}
