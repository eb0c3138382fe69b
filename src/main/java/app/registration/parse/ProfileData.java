package app.registration.parse;

import android.util.Pair;

import app.catalog.net.PairListHolder;
import app.xml2.XmlNode;

/**
 * Reads the answer to a credit-card update: the status text as the title and each error under
 * errors as a pair of its code attribute and its text.
 */
public final class ProfileData implements XmlParser<PairListHolder> {
    @Override
    public PairListHolder parse(XmlNode xmlNode) {
        PairListHolder holder = new PairListHolder();
        holder.title = xmlNode.getChild("status").text;
        for (XmlNode error : xmlNode.getChild("errors").children) {
            String code = error.attributes.get("code");
            holder.errorCodes.add(new Pair<>(code == null ? null : Integer.valueOf(code.trim()), error.text));
        }
        return holder;
    }
}
