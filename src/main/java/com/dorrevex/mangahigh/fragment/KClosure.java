/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dorrevex.mangahigh.fragment;

class KClosure {}
