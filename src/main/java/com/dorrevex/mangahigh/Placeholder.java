/*
 * Empty final class declaring no fields or methods.
 */
package com.dorrevex.mangahigh;

public final class Placeholder {
}
