package eu.jalrolor.lpmProcessor.models.owlWrapper.concreteTypes;

import static org.junit.Assert.assertEquals;

import eu.jalrolor.lpmProcessor.models.factories.SlomFactory;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The knowledge and media type checks of the KOs of the sample course of stubs/slom, with another PO. The type tables
 * are read from the PO once per class loader, so the processor's classes run here in a class loader of their own.
 */
public class TypeHierarchyTest
{
	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void typeChecksHoldWhenThePoLacksTypesOrHasAnonymousOrUnlistedSuperclasses() throws Exception
	{
		// the PO without the second KT and the third MT, with an anonymous superclass on the first KT and MT, and with
		// a superclass outside the lists on the types of ko2 (SingleChoiceAssignment, FormInteraction)
		File po = temp.newFile("intui_PO.owl");
		Files.write(po.toPath(), new String(Files.readAllBytes(Paths.get("src/main/resources/intui_PO.owl")), StandardCharsets.UTF_8)
				.replaceAll(".*\"#(PiqueCuriosityCooperation|BlogAsynchronous)\".*\n", "")
				.replace("</Ontology>", superclass("CooperativeKnowledge", "<ObjectSomeValuesFrom><ObjectProperty IRI=\"#hasMediaType\"/>"
						+ "<Class IRI=\"#MediaType\"/></ObjectSomeValuesFrom>") + superclass("CommunicationMedia", "<ObjectSomeValuesFrom>"
						+ "<ObjectProperty IRI=\"#hasKnowledgeType\"/><Class IRI=\"#KnowledgeType\"/></ObjectSomeValuesFrom>")
						+ superclass("SingleChoiceAssignment", "<Class IRI=\"#ClosedQuestion\"/>")
						+ superclass("FormInteraction", "<Class IRI=\"#WebForm\"/>") + "</Ontology>")
				.getBytes(StandardCharsets.UTF_8));
		URL poUrl = po.toURI().toURL();

		ClassLoader before = Thread.currentThread().getContextClassLoader();
		ClassLoader processor = new URLClassLoader(new URL[] {KnowledgeType.class.getProtectionDomain().getCodeSource().getLocation()}, before)
		{
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				synchronized (getClassLoadingLock(name))
				{
					Class<?> loaded = findLoadedClass(name);
					return loaded != null ? loaded : name.startsWith("eu.jalrolor.") ? findClass(name) : super.loadClass(name, resolve);
				}
			}

			@Override
			public URL getResource(String name)
			{
				return name.equals("intui_PO.owl") ? poUrl : super.getResource(name);
			}
		};
		Thread.currentThread().setContextClassLoader(processor);
		try
		{
			Object slom = processor.loadClass(SlomFactory.class.getName()).getMethod("createNewInstance", File.class, File.class)
					.invoke(null, new File("stubs/slom/sampleCourse/intui_CCM.owl"), new File("stubs/slom/sampleCourse/intui_CM.owl"));
			Object ko = slom.getClass().getMethod("getKoByLmsId", String.class).invoke(slom, "LO4712");
			assertEquals(true, call(call(ko, "getKnowledgeType"), "isInteractive"));
			assertEquals(true, call(call(ko, "getKnowledgeType"), "isAutomaticallyAssessedTest"));
			assertEquals(true, call(call(ko, "getMediaType"), "isInteraction"));
		}
		finally
		{
			Thread.currentThread().setContextClassLoader(before);
		}
	}

	private static String superclass(String type, String superclass)
	{
		return "<SubClassOf><Class IRI=\"#" + type + "\"/>" + superclass + "</SubClassOf>";
	}

	private static Object call(Object target, String method) throws Exception
	{
		return target.getClass().getMethod(method).invoke(target);
	}
}
