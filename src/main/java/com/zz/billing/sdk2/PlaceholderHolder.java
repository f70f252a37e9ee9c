/*
 * Declares an empty package-private class that holds no fields or methods.
 */
package com.zz.billing.sdk2;

class PlaceholderHolder {
}
