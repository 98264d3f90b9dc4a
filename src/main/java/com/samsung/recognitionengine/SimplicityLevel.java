/*
 * Levels passed to Trainer.setSimplicityLevel as codes 0, 1 and 2 in declaration order. Unlike the
 * other enums, it has no reverse lookup.
 */
package com.samsung.recognitionengine;

public enum SimplicityLevel {
    SimplicityLevel_Low(0),
    SimplicityLevel_Medium,
    SimplicityLevel_High;

    public final int getValue() { return value; }

    private SimplicityLevel() { this.value = SimplicityLevelCounter.nextValue++; }
    private SimplicityLevel(final int value) { this.value = value; SimplicityLevelCounter.nextValue = value+1; }

    private final int value;
}
