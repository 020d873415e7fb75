/*
 * PropertiesLoaderUtil.loadIrisFromProperties reads a properties file found through the thread's
 * context class loader. Each value has the form "source IRI">"resource name", and the source IRI
 * is mapped to the resource's URL; an entry whose resource is not found is left out.
 */
package eu.jalrolor.lpmProcessor.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.semanticweb.owlapi.model.IRI;

/**
 * IRI mappings read from a properties file on the class path.
 */
public class PropertiesLoaderUtilTest
{
	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void mappingToAResourceNotOnTheClassPathIsLeftOut() throws Exception
	{
		File folder = temp.newFolder();
		// intui_PO.owl is on the class path from the main resources, but gone.owl exists nowhere.
		Files.write(folder.toPath().resolve("mappings.properties"), ("po=\"http://example.org/po.owl\">\"intui_PO.owl\"\n"
				+ "gone=\"http://example.org/gone.owl\">\"gone.owl\"\n").getBytes(StandardCharsets.UTF_8));
		ClassLoader before = Thread.currentThread().getContextClassLoader();
		// The temp folder is added as a child of the current loader, so mappings.properties and
		// intui_PO.owl are both found.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {folder.toURI().toURL()}, before));
		try
		{
			// Parent-first delegation resolves intui_PO.owl to the same URL that the original
			// loader gives.
			assertEquals(Collections.singletonMap(IRI.create("http://example.org/po.owl"), IRI.create(before.getResource("intui_PO.owl"))),
					PropertiesLoaderUtil.loadIrisFromProperties("mappings.properties"));
		}
		finally
		{
			// Restoring the loader in finally keeps the temporary folder off the class path for
			// later tests.
			Thread.currentThread().setContextClassLoader(before);
		}
	}
}
