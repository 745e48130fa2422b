// Stand-in for the host's plug-in API: the SVNKit clients that the host hands to a command.
package com.miratra.openapi.smartsvn.command;

import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.hooks.ISvnCommitHandler;

public class SvnClients
{
	public SvnOperationFactory createOperationsFactory()
	{
		return new SvnOperationFactory();
	}

	// SVNKit's default hands the commit message and revision properties on unchanged.
	public ISvnCommitHandler getCommitHandler()
	{
		return createOperationsFactory().createCommit().getCommitHandler();
	}
}
