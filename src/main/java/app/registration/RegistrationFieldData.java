/*
 * Describes one registration form field, either empty or read from an XML item element. The
 * layout_id and error_str names are resolved to id and string resource ids, required is the
 * inverse of optional, and default_value seeds the field's value.
 */
package app.registration;

import app.logging.LogRouter;
import app.di.AppContainer;
import app.util.ValueUtils;

import org.w3c.dom.Element;

public class RegistrationFieldData {
    public int errorCode;
    public int layoutId;
    public boolean required;
    public String xmlId;
    public String value;

    public RegistrationFieldData() {
    }

    public RegistrationFieldData(Element element) {
        String layoutIdName = element.getAttribute("layout_id");
        String dependsOn = element.getAttribute("depends_on");
        // parseBoolean gives false for a missing attribute or anything but "true", so a field is
        // required unless it is marked optional="true".
        boolean optional = Boolean.parseBoolean(element.getAttribute("optional"));
        String errorStr = element.getAttribute("error_str");
        String xmlIdValue = element.getAttribute("xml_id");
        String defaultValue = element.getAttribute("default_value");
        Boolean.parseBoolean(element.getAttribute("billing_info"));
        int resourceId = ValueUtils.getResourceId(AppContainer.getInstance().appContext, "id", layoutIdName);
        int resourceId2 = ValueUtils.getResourceId(AppContainer.getInstance().appContext, "string", errorStr);
        boolean isRequired = !optional;
        ValueUtils.getResourceId(AppContainer.getInstance().appContext, "id", dependsOn);
        if (!element.hasAttribute("billing_info")) {
            ValueUtils.containsInt(resourceId, RegistrationConfig.getBillingFieldIds());
        }
        this.layoutId = resourceId;
        this.errorCode = resourceId2;
        this.required = isRequired;
        this.xmlId = xmlIdValue;
        if (defaultValue != null) {
            this.value = defaultValue;
        }
        // A required field whose error string resolves to 0 is only logged as a warning;
        // construction still succeeds with errorCode 0.
        if (isRequired && this.errorCode == 0) {
            String message = "Unknown error code for " + xmlIdValue;
            Object[] objArr = new Object[0];
            LogRouter.broadcast.warn("RegistrationFieldData", message, objArr);
        }
    }
}
