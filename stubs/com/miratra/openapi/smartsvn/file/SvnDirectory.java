// Stand-in for the host's plug-in API: a working-copy directory.
package com.miratra.openapi.smartsvn.file;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnGetInfo;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public class SvnDirectory
{
	private final FilePath path;

	public SvnDirectory(final File directory)
	{
		this.path = new FilePath(directory);
	}

	public FilePath getPath()
	{
		return path;
	}

	// The URL that the directory is checked out from, as its working copy records it.
	public String getURLString() throws SVNException
	{
		SvnGetInfo info = new SvnOperationFactory().createGetInfo();
		info.setSingleTarget(SvnTarget.fromFile(path.getFile()));
		return info.run().getUrl().toDecodedString();
	}
}
