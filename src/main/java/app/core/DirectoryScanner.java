package app.core;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public final class DirectoryScanner implements Callable<List<File>> {
	public final String path;
	
	/**
	 * A directory that is missing, unreadable or unlistable returns an empty list rather than
	 * failing.
	 */
	public List<File> call() {
		ArrayList files = new ArrayList<>();
		File dir = new File(this.path);
		String dirPath = dir.getAbsolutePath();
		if(dir.exists() && dir.canRead()) {
			String[] names = dir.list();
			if(names != null) {
				Object[] items = Arrays.copyOf(names, names.length);
				Observable source = Observable.fromArray(items);
				// Names go through the not-hidden filter first and then the media filter. Only the
				// names that survive both become File objects.
				Observable visibleNames = source.filter(MediaFilePredicate.notHiddenFilter);
				Observable mediaNames = visibleNames.filter(MediaFilePredicate.mediaFilter);
				Observable mappedFiles = mediaNames.map(new FilePathMapper(dirPath, files));
				// collect into a list, sort it and emit the files one by one again
				// Sorting uses FileModifiedComparator, so the returned list runs newest first.
				mappedFiles.sorted(FileModifiedComparator.INSTANCE).subscribe(new FileCollector(dirPath, files));
			}
		}

		return files;
	}
	
	public DirectoryScanner(String path) {
		this.path = path;
	}
}
