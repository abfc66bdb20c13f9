/*
 * Holds just two public int constants, _all set to 0 and vo set to 1.
 */
package com.telnovan.logisticsdriver;

public class BR {
    public static final int _all = 0;
    public static final int vo = 1;
}
