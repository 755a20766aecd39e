// Stand-in for trusteer.DraItem of the Trusteer mobile SDK, which no registry serves: one risk
// item of an assessment, filled by DraApi.getRiskAssessmentItemByIndex.
package trusteer;

import java.util.Date;

public final class DraItem {
    Handle objectHandle;
    String name;
    int value;
    String valueTag;
    Date lastCalculated;
    String additionalData;

    public Handle getObjectHandle() {
        return objectHandle;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public String getValueTag() {
        return valueTag;
    }

    public Date getLastCalculated() {
        return lastCalculated;
    }

    public String getAdditionalData() {
        return additionalData;
    }
}
