/*
 * Decides which revision and peg revision each svn:externals definition carries into a remote
 * copy. When fixing is on, externals are pinned to the revision of the working copy, except those
 * whose URL is at or under the exclusion URL; otherwise every definition passes through unchanged.
 */
package com.miratra.plugin.tagmultiple;

import java.io.File;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNURLUtil;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.hooks.ISvnExternalsHandler;

final class TagMultipleProjectRootsExternalsHandler implements ISvnExternalsHandler
{
	private final boolean fixRevisions;
	private final SVNURL exclusion;

	public TagMultipleProjectRootsExternalsHandler(final boolean fixRevisions, final SVNURL exclusion)
	{
		this.fixRevisions = fixRevisions;
		this.exclusion = exclusion;
	}

	public SVNRevision[] handleExternal(
		final File externalPath,
		final SVNURL externalURL,
		final SVNRevision externalRevision,
		final SVNRevision externalPegRevision,
		final String externalsDefinition,
		final SVNRevision externalsWorkingRevision)
	{
		// With fixing off, the definition keeps its own revision and peg revision.
		if (!fixRevisions)
		{
			return new SVNRevision[]{externalRevision, externalPegRevision};
		}
		if (exclusion != null)
		{
			// An external at or under the exclusion URL keeps its definition unchanged.
			if (SVNURLUtil.isAncestor(exclusion, externalURL))
			{
				return new SVNRevision[]{externalRevision, externalPegRevision};
			}
		}

		// Pins the external to the revision checked out locally, while the peg revision stays as
		// defined.
		return new SVNRevision[]{externalsWorkingRevision, externalPegRevision};
	}
}
