package eu.jalrolor.comm.entities.qb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "knowledgeObject" })
public class KnowledgeObjectContainer
{

    // There is no XmlRootElement, so this type appears only as the value of a property in another
    // class and not as a document root.
    @XmlElement(name = "KnowledgeObject")
    protected List<KnowledgeObject> knowledgeObject;

    /**
     * Gets the value of the knowledgeObject property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getKnowledgeObject().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link KnowledgeObject }
     * 
     * 
     */
    public List<KnowledgeObject> getKnowledgeObject()
    {
        // Created on first access so callers never get null. An empty container therefore yields
        // an empty list.
        if (knowledgeObject == null)
        {
            knowledgeObject = new ArrayList<KnowledgeObject>();
        }
        return this.knowledgeObject;
    }

    // The given list is kept by reference. Null is replaced by an empty list on the next get.
    public void setKnowledgeObject(List<KnowledgeObject> knowledgeObject)
    {
        this.knowledgeObject = knowledgeObject;
    }

    @Override
    public String toString()
    {
        return "KnowledgeObjectContainer [knowledgeObject=" + knowledgeObject + "]";
    }

}
