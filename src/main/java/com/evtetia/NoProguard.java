package com.evtetia;

/**
 * Marker interface with no members; AdListener and JS both carry it.
 */
public interface NoProguard {
}
