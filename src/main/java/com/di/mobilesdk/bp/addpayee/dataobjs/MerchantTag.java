/*
 * Maps one merchant entry into read-only fields: a required global flag, id and name, plus
 * optional help text, aliases, group name, metadata and revision. Unknown child elements are
 * skipped because the root is not strict.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MerchantTag {
    @Element(name = "accountNumberHelpText", required = false)
    private String accountNumberHelpText;
    /**
     * Alias elements repeat directly inside the merchant with no wrapper; with none present the
     * list is null.
     */
    @ElementList(entry = "alias", inline = true, required = false)
    private List<String> alias;
    /**
     * The element is matched by the name globle, so a document that names it differently fails
     * this required field.
     */
    @Element(name = "globle")
    private boolean global;
    @Element(name = "groupName", required = false)
    private String groupName;
    /**
     * The id uses IdTag, so its idDomain attribute must be present.
     */
    @Element(name = "id")
    private IdTag id;
    @Element(name = "metaData", required = false)
    private MetaDataTag metaData;
    @Element(name = "name")
    private String name;
    @Element(name = "revision", required = false)
    private String revision;

    public String getAccountNumberHelpText() {
        return accountNumberHelpText;
    }

    public List<String> getAlias() {
        return alias;
    }

    public String getGroupName() {
        return groupName;
    }

    public IdTag getId() {
        return id;
    }

    public MetaDataTag getMetaData() {
        return metaData;
    }

    public String getName() {
        return name;
    }

    public String getRevision() {
        return revision;
    }

    public boolean isGlobal() {
        return global;
    }
}
