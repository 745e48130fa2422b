// Stand-in for the host's plug-in API: finds a project's layout from a URL in it.
package com.miratra.openapi.smartsvn.tagbranch;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public class SvnTagBranchLayouts
{
	// The standard layout <project>/trunk, <project>/branches, <project>/tags.
	public SvnTagBranchLayout getTrunkTagBranchLayout(final SVNURL url) throws SVNException
	{
		String path = url.getPath();
		int trunk = (path + "/").indexOf("/trunk/");
		return trunk < 0 ? null : new SvnTagBranchLayout(url.setPath(path.substring(0, trunk), false));
	}
}
