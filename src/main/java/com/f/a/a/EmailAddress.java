/*
 * A type with no fields; Gson writes an instance as an empty JSON object.
 */
package com.f.a.a;

public class EmailAddress {
}
