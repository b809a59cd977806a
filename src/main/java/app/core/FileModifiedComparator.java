/*
 * Casts both arguments to File and compares their lastModified values in reverse.
 */
package app.core;

import java.io.File;
import java.util.Comparator;

// orders files by last modification time, newest first
public final class FileModifiedComparator implements Comparator {
	public static final FileModifiedComparator INSTANCE = new FileModifiedComparator();
	
	public int compare(Object first, Object second) {
		File file = (File)first;
		long secondModified = ((File)second).lastModified();
		long firstModified = file.lastModified();
		// First newer gives -1, e.g. first 200 and second 100; equal times give 0, otherwise 1.
		return secondModified < firstModified?-1:(secondModified == firstModified?0:1);
	}
}
