package eu.jalrolor.comm.entities.lpm;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * The learner state ontology, carried as the XML elements of the ontology document (usually its
 * one root element) inside a "LearnerStateOntology" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "content" })
public class LearnerStateOntology
{

	@XmlAnyElement
	protected List<Element> content;

	// The list is kept by reference.
	public void setContent(List<Element> content)
	{
		this.content = content;
	}

	/**
	 * Returns the content elements written as XML text, one after the other, without an XML
	 * declaration. Empty content gives an empty string.
	 */
	public String getStringContent() throws TransformerException
	{
		StringWriter writer = new StringWriter();
		if (content != null)
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			for (Element element : content)
			{
				transformer.transform(new DOMSource(element), new StreamResult(writer));
			}
		}
		return writer.toString();
	}

}
