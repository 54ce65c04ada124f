/*
 * Declares a single check that takes a proposed editor string and returns a CharSequence result.
 */
package com.symbol.datawedge.plugins;

public interface EditorContentValidatable {

    CharSequence isValidString(String newString);
}
