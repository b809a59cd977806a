package app.core;

import java.io.File;
import java.util.ArrayList;

public final class FileCollector<T> implements o.c.z.e.c_2 {
	public final ArrayList files;
	
	/**
	 * Appends each file to the shared list in the order it arrives.
	 */
	public void d(Object it) {
		this.files.add((File)it);
	}
	
	public FileCollector(String directory, ArrayList files) {
		this.files = files;
	}
}
