/*
 * Mutable value pairing an issue string with a Service. It is compared by both fields and printed
 * as IssueBuyingRequest(issueString=..., service=...).
 */
package app.article.model2;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

public final class IssueBuyingRequest
{
    public String issueString;
    public Service service;
    
    /**
     * The hash is 31 * issueString hash plus the service's serviceId cast to int, with each null
     * part counting as 0. For example, a null issueString with serviceId 5 gives 5.
     */
    @Override
    public int hashCode() {
        final String issueString = this.issueString;
        int hashCode = 0;
        int n;
        if (issueString != null) {
            n = issueString.hashCode();
        }
        else {
            n = 0;
        }
        final Service service = this.service;
        if (service != null) {
            hashCode = (int)service.serviceId;
        }
        return n * 31 + hashCode;
    }
    
    /**
     * The same object is equal, while null and other types are unequal. Otherwise both fields must
     * match under Objects.equals, which compares the service through its own equals.
     */
    @Override
    public boolean equals(final Object o) {
        boolean b = true;
        if (this != o) {
            if (o instanceof IssueBuyingRequest) {
                final IssueBuyingRequest issueBuyingRequest = (IssueBuyingRequest)o;
                if (!Objects.equals(this.issueString, issueBuyingRequest.issueString) || !Objects.equals(this.service, issueBuyingRequest.service)) {
                    b = false;
                }
            }
            else {
                b = false;
            }
        }
        return b;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("IssueBuyingRequest(issueString=");
        sb.append(this.issueString);
        sb.append(", service=");
        sb.append(this.service);
        sb.append(")");
        return sb.toString();
    }
}
