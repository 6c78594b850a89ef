/*
 * Declares an empty class with no fields or methods.
 */
package com.norsavan.util;

public class EditJsonParser {
}
