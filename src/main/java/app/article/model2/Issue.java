/*
 * Mutable container for an issue's article sections, its pages in an int-keyed SparseArray, and a
 * section/article cursor. The cursor starts at 0,0 and is public, so callers move it directly
 * before calling currentArticle.
 */
package app.article.model2;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

public class Issue implements IssueSource
{
    public final List<ArticleSection> sections;
    public final SparseArray<Page> pages;
    public int sectionIndex;
    public int articleIndex;
    public Service service;
    public String regionId;
    public String issueKey;
    public String issueName;
    public final List<String> pageLabels;
    
    public Issue() {
        super();
        this.sections = new ArrayList<ArticleSection>();
        this.pages = new SparseArray<Page>();
        this.articleIndex = 0;
        this.sectionIndex = 0;
        this.pageLabels = new ArrayList<String>();
    }
    
    public Article currentArticle() {
        return this.getArticle(this.sectionIndex, this.articleIndex);
    }
    
    /**
     * Out-of-range section or article indices are caught: the stack trace is printed and null is
     * returned instead of throwing.
     */
    public Article getArticle(final int n, final int n2) {
        try {
            return this.sections.get(n).articles.get(n2);
        }
        catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns -1 for an empty section, but throws IndexOutOfBoundsException for an invalid section
     * index.
     */
    public int lastArticleIndex(final int n) {
        return this.sections.get(n).articles.size() - 1;
    }
    
    public int lastSectionIndex() {
        return this.sections.size() - 1;
    }
}
