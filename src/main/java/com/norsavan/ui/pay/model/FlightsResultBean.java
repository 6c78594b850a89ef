/*
 * Declares an empty model type with no fields or methods.
 */
package com.norsavan.ui.pay.model;

public class FlightsResultBean  {
}
