/*
 * Reads the account-status element of a profile response into a PurchaseInfo, which must be
 * present because its attributes are read without a null check.
 */
package app.registration.parse;

import app.dialog.PurchaseInfo;
import app.xml2.XmlNode;

public final class ProfileParser implements XmlParser<PurchaseInfo> {
    @Override
    public PurchaseInfo parse(XmlNode xmlNode) {
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        XmlNode child = xmlNode.getChild("account-status");
        String str = child.attributes.get("first-name");
        String str2 = child.attributes.get("last-name");
        if (str == null) {
            str = "";
        }
        if (str2 == null) {
            str2 = "";
        }
        // Missing names count as empty and the result is trimmed, so first name Ann alone gives
        // Ann and no names give an empty string.
        purchaseInfo.price = String.format("%s %s", new Object[]{str, str2}).trim();
        String str3 = child.attributes.get("user-name");
        purchaseInfo.title = child.attributes.get("logon-name");
        purchaseInfo.currency = child.attributes.get("profile-photo-url");
        purchaseInfo.code = child.attributes.get("user-registered-country");
        return purchaseInfo;
    }
}
