/*
 * Wraps one image as a page block whose rect spans the full image from the origin and whose URL is
 * the thumbnail.
 */
package app.issue.layout;

public class ImagePage extends PageInfo {
	
	public ImageInfo imageInfo;
	
	public ImagePage(ImageInfo image) {
		imageInfo = image;
		rect = new PageRect(0, 0, image.width, image.height);
		url = image.thumbnailUrl;
		caption = new ArticleLabel();
		byline = new ArticleLabel();
		issue = null;
		regionGuid = null;
	}
}
