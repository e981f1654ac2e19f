/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.garnonia.dsd.view.main.team;

class EmptyHolder {

}
