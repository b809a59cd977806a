package app.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.Callable;

import unnamed.MediaFilePredicate;

public final class DirectoryScanner<V> implements Callable {
	public final String path;
	
	/**
	 * A directory that is missing, unreadable or unlistable returns an empty list rather than
	 * failing.
	 */
	public Object call() {
		ArrayList files = new ArrayList<>();
		File dir = new File(this.path);
		String dirPath = dir.getAbsolutePath();
		if(dir.exists() && dir.canRead()) {
			String[] names = dir.list();
			if(names != null) {
				Object[] items = Arrays.copyOf(names, names.length);
				Objects.requireNonNull(items, "items is null");
				o.c.z.b.m_2 source;
				if(items.length == 0) {
					source = o.c.z.f.e.e.e.c;
				} else if(items.length == 1) {
					source = o.c.z.b.m_2.k(items[0]);
				} else {
					source = new o.c.z.f.e.e.l<>(items);
				}
				// Names go through the not-hidden filter first and then the media filter. Only the
				// names that survive both become File objects.
				o.c.z.f.e.e.f visibleNames = new o.c.z.f.e.e.f<>(source, MediaFilePredicate.notHiddenFilter);
				o.c.z.f.e.e.f mediaNames = new o.c.z.f.e.e.f<>(visibleNames, MediaFilePredicate.mediaFilter);
				o.c.z.b.m_2 mappedFiles = new o.c.z.f.e.e.o_2<>(mediaNames, new FilePathMapper<>(dirPath, files));
				// collect into a list, sort it and emit the files one by one again
				o.c.z.b.m_2 fileList = ((o.c.z.f.c.b)mappedFiles.r()).a();
				o.c.z.f.b.a.h sorter = new o.c.z.f.b.a.h<>(FileModifiedComparator.INSTANCE);
				Objects.requireNonNull(fileList);
				// Sorting uses FileModifiedComparator, so the returned list runs newest first.
				o.c.z.f.e.e.o_2 sortedList = new o.c.z.f.e.e.o_2<>(fileList, sorter);
				new o.c.z.f.e.e.k<>(sortedList, o.c.z.f.b.a.a_4).o(new FileCollector<>(dirPath, files), o.c.z.f.b.a.e, o.c.z.f.b.a.c);
			}
		}

		return files;
	}
	
	public DirectoryScanner(String path) {
		this.path = path;
	}
}
