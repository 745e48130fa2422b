// Stand-in for the host's plug-in API: the standard layout of one project.
package com.miratra.openapi.smartsvn.tagbranch;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public class SvnTagBranchLayout
{
	private final SVNURL project;

	SvnTagBranchLayout(final SVNURL project)
	{
		this.project = project;
	}

	public SVNURL getTagLocation(final String tagName) throws SVNException
	{
		return tagName.isEmpty() ? null : project.appendPath("tags/" + tagName, false);
	}
}
