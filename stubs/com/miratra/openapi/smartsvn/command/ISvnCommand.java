// Stand-in for the host's plug-in API: a command that the host runs.
package com.miratra.openapi.smartsvn.command;

import com.miratra.openapi.smartsvn.thread.ProgressViewer;

import org.tmatesoft.svn.core.SVNException;

public interface ISvnCommand
{
	void perform(SvnClients svnClients, ProgressViewer progressViewer) throws SVNException;
}
