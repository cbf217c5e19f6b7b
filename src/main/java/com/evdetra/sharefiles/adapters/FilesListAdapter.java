/*
 * Declares an empty class in the adapters package, with no fields or methods.
 */
package com.evdetra.sharefiles.adapters;

public class FilesListAdapter {
}
