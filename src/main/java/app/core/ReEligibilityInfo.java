/*
 * Reads the re_eligibility value from JSON and writes it back out. A missing key becomes -1.
 * getReEligibility reports only positive values, so -1 or 0 give null while 30 gives 30.
 */
package app.core;

import com.appboy.models.IPutIntoJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ReEligibilityInfo implements IPutIntoJson<Object> {
    private static final String RE_ELIGIBILITY = "re_eligibility";
    public final int reEligibility;

    public ReEligibilityInfo(JSONObject reEligibilityInfo) {
        reEligibility = reEligibilityInfo.optInt(RE_ELIGIBILITY, -1);
    }

    @Override
    public Object forJsonPut() {
        try {
            JSONObject json = new JSONObject();
            json.put(RE_ELIGIBILITY, reEligibility);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public Integer getReEligibility() {
        return reEligibility > 0 ? reEligibility : null;
    }
}
