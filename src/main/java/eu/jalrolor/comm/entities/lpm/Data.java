package eu.jalrolor.comm.entities.lpm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One entry of an LPM request, bound to a "Data" element; the name says which value is asked for.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Data
{

	@XmlAttribute(name = "name")
	protected String name;

	public void setName(String value)
	{
		this.name = value;
	}

	@Override
	public String toString() {
		return "Data [name=" + name + "]";
	}

}
