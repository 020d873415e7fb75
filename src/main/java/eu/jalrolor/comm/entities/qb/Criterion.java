/*
 * JAXB-mapped element with a required iri attribute and any number of KnowledgeObject children;
 * field access means JAXB fills these fields directly, not through the accessors.
 */
package eu.jalrolor.comm.entities.qb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "knowledgeObject" })
public class Criterion
{

    @XmlElement(name = "KnowledgeObject")
    protected List<KnowledgeObject> knowledgeObject;
    @XmlAttribute(name = "iri", required = true)
    protected String iri;

    public String getIri()
    {
        return iri;
    }

    public void setIri(String iri)
    {
        this.iri = iri;
    }

    // Lazily creates an empty list when none was set or unmarshalled, so callers never get null
    // and additions to the returned live list are marshalled.
    public List<KnowledgeObject> getKnowledgeObject()
    {
        if (knowledgeObject == null)
        {
            knowledgeObject = new ArrayList<KnowledgeObject>();
        }
        return this.knowledgeObject;
    }

    // A null set here is replaced by a fresh empty list on the next get.
    public void setKnowledgeObject(List<KnowledgeObject> knowledgeObject)
    {
        this.knowledgeObject = knowledgeObject;
    }

    @Override
    public String toString()
    {
        return "Criterion [iri=" + iri + ", knowledgeObjects=" + knowledgeObject + "]";
    }

}
