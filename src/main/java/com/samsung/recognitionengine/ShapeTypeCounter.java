package com.samsung.recognitionengine;

/**
 * Running code counter, read and advanced while ShapeType's constants are created.
 */
class ShapeTypeCounter {
    static int nextValue = 0;
}
