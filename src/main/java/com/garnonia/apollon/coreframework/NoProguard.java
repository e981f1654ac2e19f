/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package com.garnonia.apollon.coreframework;

public interface NoProguard { }
