/*
 * Checks what CmdParser.parseCmdLine returns for a given argument array and what the parser's
 * getters report afterwards. Each case builds its own parser, so no parsed state carries over from
 * one case to the next.
 */
package eu.jalrolor.lpmComInterface.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The LPM's command line as Main uses it.
 */
public class CmdParserTest
{
	@Test
	public void helpModeNeedsNoConnectionData()
	{
		CmdParser cmd = new CmdParser();
		// Help mode parses successfully with no connection data at all, so the check for
		// connection data does not apply to it.
		assertTrue(cmd.parseCmdLine(new String[] {"-help"}));
		assertTrue(cmd.isHelpMode());
	}

	@Test
	public void connectionDataIsMandatory()
	{
		assertFalse(new CmdParser().parseCmdLine(new String[] {}));
		// This fails even though clAddress is given, while the basic-mode case passes with
		// clAddress alone. What differs here is the lpmAddress value localhost:8080, which has no
		// scheme.
		assertFalse(new CmdParser().parseCmdLine(new String[] {"-clAddress", "http://localhost:9090/cl/", "-lpmAddress", "localhost:8080"}));
		assertFalse(new CmdParser().parseCmdLine(new String[] {"-xmppUser", "lpm", "-xmppPsw", "lpm", "-xmppServerAdr", "localhost", "-tsbUser", "tsb"}));
		CmdParser advanced = new CmdParser();
		// The only difference from the failing line above is -xmppServerPort 5222, so the advanced
		// set needs all of its options.
		assertTrue(advanced.parseCmdLine(new String[] {"-xmppUser", "lpm", "-xmppPsw", "lpm", "-xmppServerAdr", "localhost", "-xmppServerPort", "5222", "-tsbUser", "tsb"}));
		assertTrue(advanced.isAdvancedConnectionDataAvailable());
		// Having advanced connection data does not imply having base data, since no clAddress is
		// given.
		assertFalse(advanced.isBaseConnectionDataAvailable());
	}

	@Test
	public void basicModeWithTestFlagAndDefaultLpmAddress()
	{
		CmdParser cmd = new CmdParser();
		assertTrue(cmd.parseCmdLine(new String[] {"-clAddress", "http://localhost:9090/cl/", "-test"}));
		assertTrue(cmd.isTestMode());
		assertTrue(cmd.isBaseConnectionDataAvailable());
		// With no -lpmAddress given, this is the address the parser falls back to. Without the
		// option, the merged LSO flag is false.
		assertEquals("http://localhost:8080/lpm/", cmd.getLpmAddress().toString());
		assertFalse(cmd.getMergedLsoFlag());
	}

	@Test
	public void slomRepoAddressMustBeADirectory()
	{
		// pom.xml is a file and src is a folder in the working directory, so this assumes the
		// tests run from the project root.
		assertFalse(new CmdParser().parseCmdLine(new String[] {"-clAddress", "http://localhost:9090/", "-slomRepoAddress", "pom.xml"}));
		CmdParser cmd = new CmdParser();
		assertTrue(cmd.parseCmdLine(new String[] {"-clAddress", "http://localhost:9090/", "-slomRepoAddress", "src"}));
		assertTrue(cmd.getSlomRepoAddress().isDirectory());
	}
}
