/*
 * Three levels numbered from EnumValueCounter in declaration order: 0, 1, 2 if no other enum used
 * the counter first.
 */
package com.samsung.recognitionengine;

public enum StrictnessLevel {
  StrictnessLevel_High,
  StrictnessLevel_Medium,
  StrictnessLevel_Low;
  
  public final int getSwigValue() {
    return swigValue;
  }
  
  private final int swigValue;
  
  private StrictnessLevel() {
    swigValue = EnumValueCounter.nextValue++;
  }
}
