/*
 * Tags several working-copy roots at once by copying each root to the tag location that its
 * trunk/tag/branch layout gives for one tag name. perform first resolves a tag location for every
 * directory and throws before anything is copied if one is missing. It then runs one remote copy
 * per directory, reporting progress and attaching an externals handler built from the fix-revision
 * flag and exclusion URL. Every copy uses the same commit message and commit handler, and each
 * copy commits on its own.
 */
package com.miratra.plugin.tagmultiple;

import com.miratra.openapi.smartsvn.command.ISvnCommand;
import com.miratra.openapi.smartsvn.command.SvnClients;
import com.miratra.openapi.smartsvn.file.SvnDirectory;
import com.miratra.openapi.smartsvn.tagbranch.SvnTagBranchLayout;
import com.miratra.openapi.smartsvn.tagbranch.SvnTagBranchLayouts;
import com.miratra.openapi.smartsvn.thread.ProgressViewer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRemoteCopy;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class TagMultipleProjectRootsSvnCommand implements ISvnCommand
{

	private final String tagName;
	private final Set<? extends SvnDirectory> svnDirectories;
	private final boolean fixExternalsRevisions;
	private final SVNURL fixExternalsRevisionExclusion;
	private final SvnTagBranchLayouts svnTagBranchLayouts;
	private final String commitMessage;

	public TagMultipleProjectRootsSvnCommand(
		final String tagName,
		final Set<? extends SvnDirectory> svnDirectories,
		final boolean fixExternalsRevisions,
		final SVNURL fixExternalsRevisionExclusion,
		final SvnTagBranchLayouts svnTagBranchLayouts,
		final String commitMessage)
	{
		this.tagName = tagName;
		this.svnDirectories = svnDirectories;
		this.fixExternalsRevisions = fixExternalsRevisions;
		this.fixExternalsRevisionExclusion = fixExternalsRevisionExclusion;
		this.svnTagBranchLayouts = svnTagBranchLayouts;
		this.commitMessage = commitMessage;
	}

	public void perform(final SvnClients svnClients, final ProgressViewer progressViewer) throws SVNException
	{
		// Resolving all locations up front means a missing layout or tag location aborts the
		// command before any tag is committed.
		Map<SvnDirectory, SVNURL> directoryToTagLocation = new HashMap<SvnDirectory, SVNURL>();
		for ( SvnDirectory svnDirectory : svnDirectories )
		{
			// The layout is found from the directory's repository URL, which is parsed as a
			// decoded URI.
			SvnTagBranchLayout layout = svnTagBranchLayouts.getTrunkTagBranchLayout(SVNURL.parseURIDecoded(svnDirectory.getURLString()));
			if (layout == null)
			{
				throw new SVNException(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, "No tag branch layout found for " + svnDirectory.getPath()));
			}
			SVNURL tagLocation = layout.getTagLocation(tagName);
			if (tagLocation == null)
			{
				throw new SVNException(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, "Can't determine tag location for " + svnDirectory.getPath()));
			}
			directoryToTagLocation.put(svnDirectory, tagLocation);
		}

		SvnOperationFactory operationsFactory = svnClients.createOperationsFactory();

		// Counts finished copies, so progress is reported before each copy; with 3 directories it
		// shows 0/3, 1/3 and 2/3.
		int i = 0;

		for (Iterator<? extends SvnDirectory> it = svnDirectories.iterator(); it.hasNext();)
		{
			SvnDirectory svnDirectory = it.next();
			SVNURL tagLocation = directoryToTagLocation.get(svnDirectory);

			progressViewer.setMessage("Tagging " + svnDirectory.getPath().getFile().getAbsolutePath() + " ...");
			progressViewer.setProgress(i, svnDirectories.size());

			SvnRemoteCopy cp = operationsFactory.createRemoteCopy();
			// Each copy gets its own handler built from the same two settings.
			cp.setExternalsHandler(new TagMultipleProjectRootsExternalsHandler(this.fixExternalsRevisions, this.fixExternalsRevisionExclusion));
			cp.setSingleTarget(SvnTarget.fromURL(tagLocation));
			cp.setMove(false);
			// An existing tag makes the copy fail instead of copying into it, and missing parent
			// directories of the tag location are created.
			cp.setFailWhenDstExists(true);
			cp.setMakeParents(true);
			cp.setCommitMessage(commitMessage);
			cp.setCommitHandler(svnClients.getCommitHandler());

			// The source is the local working-copy directory, taken at the WORKING revision both
			// as target and as copy revision.
			SvnTarget source = SvnTarget.fromFile(svnDirectory.getPath().getFile(), SVNRevision.WORKING);
			cp.addCopySource(SvnCopySource.create(source, SVNRevision.WORKING));
			// Each run is a separate commit, so if a later directory fails, tags already made for
			// earlier directories stay in the repository.
			cp.run();

			++i;

		}
	}

}
