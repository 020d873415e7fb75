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
@XmlType(name = "", propOrder = { "reasoningResults", "queryBuilderOutput" })
@XmlRootElement(name = "JALROLOR")
public class JALROLOR
{

    // No annotation in this class refers to this constant, so it has no effect on how these
    // elements are bound here.
    public static final String NAMESPACE = "http://www.jalrolor.eu/public/intui_DMQB.xsd";

    // propOrder puts ReasoningResults first. There is at most one of it, while QueryBuilderOutput
    // may repeat, and each occurrence becomes one list entry.
    @XmlElement(name = "ReasoningResults")
    protected ReasoningResults reasoningResults;
    @XmlElement(name = "QueryBuilderOutput")
    protected List<QueryBuilderOutput> queryBuilderOutput;

    /**
     * Gets the value of the reasoningResults property.
     * 
     * @return
     *     possible object is
     *     {@link ReasoningResults }
     *     
     */
    public ReasoningResults getReasoningResults() {
        return reasoningResults;
    }

    /**
     * Sets the value of the reasoningResults property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReasoningResults }
     *     
     */
    public void setReasoningResults(ReasoningResults value) {
        this.reasoningResults = value;
    }

    /**
     * Gets the value of the queryBuilderOutput property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getQueryBuilderOutput().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link QueryBuilderOutput }
     * 
     * 
     */
    public List<QueryBuilderOutput> getQueryBuilderOutput()
    {
        // Created on first access, so a document with only ReasoningResults still yields an empty
        // list here, not null.
        if (queryBuilderOutput == null)
        {
            queryBuilderOutput = new ArrayList<QueryBuilderOutput>();
        }
        return this.queryBuilderOutput;
    }

    public void setQueryBuilderOutput(List<QueryBuilderOutput> queryBuilderOutput)
    {
        this.queryBuilderOutput = queryBuilderOutput;
    }

    // A list never read through its getter prints as null.
    @Override
    public String toString()
    {
        return "JALROLOR [reasoningResults=" + reasoningResults + ", queryBuilderOutput=" + queryBuilderOutput + "]";
    }

}
