/*
 * Runs the example's main against a fresh local repository for each test and captures System.out,
 * because main reports progress and errors only by printing. createRepository commits r1 (the
 * directories) and r2 (the externals), checkout makes working copies, and externals reads a
 * property at HEAD. Each test then checks the printed text, the tag contents, and the latest
 * revision, which shows whether anything more was committed.
 */
package com.miratra.plugin.tagmultiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.*;
import org.tmatesoft.svn.core.io.*;
import org.tmatesoft.svn.core.wc2.*;

public class TagMultipleProjectRootsSvnCommandTest
{
	/**
	 * Two relative externals, one under /vendor, so fixing should pin only the first.
	 */
	private static final String EXTERNALS = "^/libs/common common\n^/vendor/json json\n";

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	private final SvnOperationFactory factory = new SvnOperationFactory();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private SVNURL root;
	private SVNRepository repository;

	// The command runs as the example joins it, with /vendor as the exclusion URL. r1 makes the
	// projects and the externals' targets, r2 gives project a its externals.
	@Before
	public void createRepository() throws Exception
	{
		// This is redirected before main runs, so every printed line lands in out.
		System.setOut(new PrintStream(out));
		root = SVNRepositoryFactory.createLocalRepository(folder.newFolder(), true, false);
		repository = SVNRepositoryFactory.create(root);
		// One mkdir with four targets is a single commit, r1. setMakeParents also creates a, b,
		// libs and vendor.
		SvnRemoteMkDir mkDir = factory.createRemoteMkDir();
		for (String path : new String[]{"a/trunk", "b/trunk", "libs/common", "vendor/json"})
		{
			mkDir.addTarget(SvnTarget.fromURL(root.appendPath(path, false)));
		}
		mkDir.setMakeParents(true);
		mkDir.run();
		SvnRemoteSetProperty setProperty = factory.createRemoteSetProperty();
		setProperty.setSingleTarget(SvnTarget.fromURL(root.appendPath("a/trunk", false)));
		setProperty.setPropertyName(SVNProperty.EXTERNALS);
		setProperty.setPropertyValue(SVNPropertyValue.create(EXTERNALS));
		// The property change commits r2.
		setProperty.run();
	}

	private String checkout(final String path) throws Exception
	{
		File directory = folder.newFolder();
		SvnCheckout checkout = factory.createCheckout();
		checkout.setSource(SvnTarget.fromURL(root.appendPath(path, false)));
		checkout.setSingleTarget(SvnTarget.fromFile(directory));
		checkout.run();
		return directory.getPath();
	}

	private String externals(final String path) throws Exception
	{
		SVNProperties properties = new SVNProperties();
		// A revision of -1 reads HEAD, and the returned value is null when no externals are set.
		repository.getDir(path, -1, properties, (Collection<?>) null);
		return properties.getStringValue(SVNProperty.EXTERNALS);
	}

	@Test
	public void tagsEachRootFromItsWorkingCopyAndFailsOnAnExistingTag() throws Exception
	{
		String a = checkout("a/trunk");
		String b = checkout("b/trunk");
		// The added file is never committed, so finding it in the tag shows the tag is taken from
		// the working copy.
		new File(b, "added.txt").createNewFile();
		SvnScheduleForAddition add = factory.createScheduleForAddition();
		add.setSingleTarget(SvnTarget.fromFile(new File(b, "added.txt")));
		add.run();

		TagMultipleProjectRootsExample.main(new String[]{"v1", "Tag v1", "false", root + "/vendor", a, b});
		// Before each root a message is printed, followed by the count of roots already done.
		assertEquals("Tagging " + a + " ...\n0 of 2\nTagging " + b + " ...\n1 of 2\n", out.toString());
		assertEquals(SVNNodeKind.FILE, repository.checkPath("b/tags/v1/added.txt", -1));
		// One commit per root after r2 gives r3 for a and r4 for b, which carries the message.
		assertEquals("Tag v1", repository.getRevisionPropertyValue(4, SVNRevisionProperty.LOG).getString());
		// With fix false the externals are copied unchanged.
		assertEquals(EXTERNALS, externals("a/tags/v1"));

		TagMultipleProjectRootsExample.main(new String[]{"v1", "Tag v1", "false", root + "/vendor", b});
		// Still 4, because the existing tag stops the run before any commit.
		assertEquals(4, repository.getLatestRevision());
		assertTrue(out.toString().endsWith("/b/tags/v1' already exists\n"));
	}

	@Test
	public void rootOutsideAnyTrunkFailsBeforeAnythingIsCommitted() throws Exception
	{
		String other = checkout("libs/common");
		TagMultipleProjectRootsExample.main(new String[]{"v1", "Tag v1", "false", root + "/vendor", checkout("a/trunk"), other});
		// Still 2, although a comes first and has a valid trunk. libs/common holds no "/trunk/",
		// so it has no layout and nothing is tagged.
		assertEquals(2, repository.getLatestRevision());
		assertTrue(out.toString().endsWith("No tag branch layout found for " + other + "\n"));
	}

	@Test
	public void fixesExternalsRevisionsExceptUnderTheExclusionURL() throws Exception
	{
		TagMultipleProjectRootsExample.main(new String[]{"v1", "Tag v1", "true", root + "/vendor", checkout("a/trunk")});
		// The ^/libs/common external is pinned to r2, the latest revision when tagging. The
		// ^/vendor/json external is under the exclusion URL and stays unpinned.
		assertEquals("-r2 ^/libs/common common\n^/vendor/json json\n", externals("a/tags/v1"));
	}
}
