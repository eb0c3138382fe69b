/*
 * Starts as a list of string pairs holding one ("only-address", "1") entry.
 */
package app.registration;

import android.util.Pair;

import java.util.ArrayList;

public class RegistrationFieldList extends ArrayList<Pair<String, String>> {
    public RegistrationFieldList(FieldMaskMap fieldMaskMap) {
        add(new Pair<String, String>("only-address", "1"));
    }
}
