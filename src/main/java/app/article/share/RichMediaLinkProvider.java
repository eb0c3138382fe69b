package app.article.share;

import java.util.Date;

/**
 * Declares how a rich media link is extended using a page id and a date.
 */
public interface RichMediaLinkProvider {

    String extendRichMediaLink(String link, String pageId, Date date);
}
