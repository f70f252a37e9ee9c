/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package com.zz.sdk2.api;

class PayReserved {
    PayReserved() {
    }
}
