package com.samsung.recognitionengine;

/**
 * Running code counter for SimplicityLevel, kept outside the enum whose constructors use it.
 */
class SimplicityLevelCounter {
    static int nextValue = 0;
}
