/*
 * Captures the generic type ArrayList<PageRect> so Gson can deserialize a rect list.
 */
package app.parse.expunge;

import com.google.gson.reflect.TypeToken;

import app.issue.layout.PageRect;

import java.util.ArrayList;

public class RectListToken
	extends TypeToken<ArrayList<PageRect>> {
}
