// Does the host's part. Arguments: TAG MESSAGE FIX EXCLUSION WC..., with - for no exclusion URL.
package com.miratra.plugin.tagmultiple;

import com.miratra.openapi.smartsvn.command.SvnClients;
import com.miratra.openapi.smartsvn.file.SvnDirectory;
import com.miratra.openapi.smartsvn.tagbranch.SvnTagBranchLayouts;
import com.miratra.openapi.smartsvn.thread.ProgressViewer;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public final class TagMultipleProjectRootsExample
{
	public static void main(final String[] args)
	{
		// A LinkedHashSet passes the working copies on in argument order. SvnDirectory does not
		// override equals, so a path given twice still yields two entries.
		Set<SvnDirectory> directories = new LinkedHashSet<SvnDirectory>();
		// Working-copy paths start at index 4, after the four fixed arguments. With fewer than
		// four arguments this loop adds nothing, and args[3] below throws
		// ArrayIndexOutOfBoundsException outside the catch.
		for (int i = 4; i < args.length; i++)
		{
			directories.add(new SvnDirectory(new File(args[i])));
		}
		try
		{
			// With "-" the exclusion is null. Any other text is parsed as a URL, and a malformed
			// one throws the SVNException that is printed below.
			SVNURL exclusion = "-".equals(args[3]) ? null : SVNURL.parseURIDecoded(args[3]);
			// Boolean.parseBoolean gives true only for "true" in any case, so "yes" turns fixing
			// off.
			new TagMultipleProjectRootsSvnCommand(args[0], directories, Boolean.parseBoolean(args[2]), exclusion, new SvnTagBranchLayouts(), args[1])
				.perform(new SvnClients(), new ProgressViewer()
				{
					public void setMessage(final String message)
					{
						System.out.println(message);
					}

					// Prints a line such as "1 of 2".
					public void setProgress(final int done, final int total)
					{
						System.out.println(done + " of " + total);
					}
				});
		}
		// Printed here, since under exec:java an escaping exception loses its message.
		catch (final SVNException e)
		{
			System.out.println(e.getMessage());
		}
	}
}
