/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.zz.sdk2.api;

class EmptyHolder {
}
