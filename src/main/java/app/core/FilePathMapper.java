/*
 * Maps each name string to a File under the directory given at construction, e.g. "a.mp4" in "/x"
 * gives /x/a.mp4.
 */
package app.core;

import java.io.File;
import java.util.ArrayList;

public final class FilePathMapper implements io.reactivex.rxjava3.functions.Function {
	public final String directory;
	
	public Object apply(Object it) {
		String name = (String)it;
		return new File(this.directory, name);
	}
	
	public FilePathMapper(String directory, ArrayList files) {
		this.directory = directory;
	}
}
