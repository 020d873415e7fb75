package eu.jalrolor.comm.entities.slomRepo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Reference to a content model (CM) document; iri is the URL it is loaded from.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class CmRef
{

	@XmlAttribute(name = "iri", required = true)
	protected String iri;

	public String getIri()
	{
		return iri;
	}

	public void setIri(String value)
	{
		this.iri = value;
	}

	@Override
	public String toString() {
		return "CmRef [iri=" + iri + "]";
	}

}
