/*
 * Declares an empty public class with no fields or methods.
 */
package com.telnovan.logisticsdriver;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
