/*
 * Consumer that casts each received item to File and appends it to the list given at construction.
 */
package app.core;

import java.io.File;
import java.util.ArrayList;

public final class FileCollector implements io.reactivex.rxjava3.functions.Consumer {
	public final ArrayList files;
	
	public void accept(Object it) {
		this.files.add((File)it);
	}
	
	public FileCollector(String directory, ArrayList files) {
		this.files = files;
	}
}
