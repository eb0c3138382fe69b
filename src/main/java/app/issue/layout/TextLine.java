/*
 * Holds one line of text with its glyph bounds and width; all instances share one static Paint for
 * measuring.
 */
package app.issue.layout;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class TextLine{
	
	public final List<Rect> glyphBounds = new ArrayList<>();
	
	public String text;
	public float textWidth;
	
	public static final Paint measurePaint = new Paint();

	/**
	 * Null becomes "", and only the first character is upper-cased, so "news" becomes "News" and
	 * "a" becomes "A".
	 */
	public TextLine(String text){
		this.text = text != null ? text : "";
		
		if(this.text.length() > 0){
            if(this.text.length() > 1){
                this.text = this.text.substring(0, 1).toUpperCase() + this.text.substring(1);
            } else {
                this.text = this.text.toUpperCase();
            }
        }
	}
}
