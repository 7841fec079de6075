/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.torvaTra.Utils;

public interface PlaceholderMarker {}
