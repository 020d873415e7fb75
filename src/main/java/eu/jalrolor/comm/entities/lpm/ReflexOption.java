/*
 * JAXB type with no root element, nested as Options elements of Reflex; its attributes can be set
 * but are read back only through toString.
 */
package eu.jalrolor.comm.entities.lpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One option offered to the learner with a reflex.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ReflexOption
{

	/**
	 * Each of the four attributes is optional, so any left null is omitted from the XML.
	 */
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "value")
	protected String value;
	@XmlAttribute(name = "title")
	protected String title;
	@XmlAttribute(name = "description")
	protected String description;

	public void setName(String value)
	{
		this.name = value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setTitle(String value)
	{
		this.title = value;
	}

	public void setDescription(String value)
	{
		this.description = value;
	}

	@Override
	public String toString() {
		// Unset attributes print as the text null.
		return "ReflexOption [name=" + name + ", value=" + value + ", title=" + title + ", description=" + description + "]";
	}

}
