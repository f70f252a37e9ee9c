/*
 * Declares an empty package-private class with no members.
 */
package org.cyritra.hdc.operator;

class OperatorMarker {
}
