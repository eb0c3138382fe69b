package app.catalog.net;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed service answer: its status title ("ok" on success) and the error codes it reported,
 * each a pair of code and message.
 */
public class PairListHolder {
    public String title;
    public List<Pair<Integer, String>> errorCodes = new ArrayList<>();

    public PairListHolder() {
    }
}
