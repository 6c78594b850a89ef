/*
 * Holds a station's code and name as two mutable public fields.
 */
package com.tallevia.mcki;

public class Station{
    public String code;
    public String name;
}
