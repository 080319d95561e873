/*
 * Declares an empty public class with no fields or methods.
 */
package com.kc.openset.ad;

public class AdPlaceholder {
}
