/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.garnonia.dsd.view.mine.adapter;

class Placeholder {
}
