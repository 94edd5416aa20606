/*
 * Declares an empty abstract base type with no state or behavior.
 */
package com.valvotra.marshmelloeditor.activity;

public abstract class ActivityBase {
}
