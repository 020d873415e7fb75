package eu.jalrolor.comm.entities.qb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "didacticFactor" })
@XmlRootElement(name = "DidacticFactors")
public class DidacticFactors
{

    // Each DidacticFactor is a repeated sibling element directly under DidacticFactors, with no
    // further wrapper.
    @XmlElement(name = "DidacticFactor")
    protected List<DidacticFactor> didacticFactor;

    /**
     * Gets the value of the didacticFactor property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDidacticFactor().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DidacticFactor }
     * 
     * 
     */
    public List<DidacticFactor> getDidacticFactor()
    {
        // With no DidacticFactor children, this returns an empty list, never null, so callers can
        // iterate without a null check.
        if (didacticFactor == null)
        {
            didacticFactor = new ArrayList<DidacticFactor>();
        }
        return this.didacticFactor;
    }

    // Stored by reference. Null is allowed and becomes an empty list on the next get.
    public void setDidacticFactor(List<DidacticFactor> didacticFactor)
    {
        this.didacticFactor = didacticFactor;
    }

    @Override
    public String toString()
    {
        return "DidacticFactors [didacticFactor=" + didacticFactor + "]";
    }

}
