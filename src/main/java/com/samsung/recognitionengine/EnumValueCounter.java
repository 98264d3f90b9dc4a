/*
 * Counter that enum constructors increment to number their constants in declaration order.
 */
package com.samsung.recognitionengine;

class EnumValueCounter {
  static int nextValue = 0;
}
