/*
 * Declares an empty type with no fields or methods.
 */
package com.cylafen.model;

public class ExampleResult {
}
