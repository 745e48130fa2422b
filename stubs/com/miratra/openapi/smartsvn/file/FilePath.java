// Stand-in for the host's plug-in API: the path of a file in a working copy.
package com.miratra.openapi.smartsvn.file;

import java.io.File;

public class FilePath
{
	private final File file;

	public FilePath(final File file)
	{
		this.file = file;
	}

	public File getFile()
	{
		return file;
	}

	public String toString()
	{
		return file.getPath();
	}
}
