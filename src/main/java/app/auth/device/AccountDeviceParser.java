/*
 * SAX start-element listener that builds one AccountDevice from each element's attributes and
 * appends it to the list it was given. ActivationsCallable attaches it to every activation
 * element.
 */
package app.auth.device;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.List;

import org.xml.sax.Attributes;

public final class AccountDeviceParser implements StartElementListener {
    public final List $devices;

    public AccountDeviceParser(List list) {
        this.$devices = list;
    }

    @Override
    public final void start(Attributes attributes) {
        // Both timestamps go through Integer.parseInt, so a missing or non-numeric attribute
        // throws NumberFormatException during parsing.
        this.$devices.add(new AccountDevice(attributes.getValue("activation-number"), attributes.getValue("client-number"), attributes.getValue("client-name"), Integer.parseInt(attributes.getValue("last-active-at")), Integer.parseInt(attributes.getValue("created-at"))));
    }
}
