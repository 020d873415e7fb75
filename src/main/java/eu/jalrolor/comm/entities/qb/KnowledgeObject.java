package eu.jalrolor.comm.entities.qb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * As a root element, it can be marshalled on its own as an empty KnowledgeObject element that
 * carries only lmsID.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "KnowledgeObject")
public class KnowledgeObject
{

    /**
     * Required is not enforced by the setter, so an instance built in code may hold null.
     */
    @XmlAttribute(name = "lmsID", required = true)
    protected String lmsID;

    /**
     * Gets the value of the lmsID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLmsID() {
        return lmsID;
    }

    /**
     * Sets the value of the lmsID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLmsID(String value) {
        this.lmsID = value;
    }

    @Override
    public String toString()
    {
        return "KnowledgeObject [lmsID=" + lmsID + "]";
    }

}
