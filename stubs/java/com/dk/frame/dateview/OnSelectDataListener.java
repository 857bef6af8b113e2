/* Stand-in for the outside dk frame library (not available): OnSelectDataListener, an optional listener with no required methods. */
package com.dk.frame.dateview;

public interface OnSelectDataListener {
}
