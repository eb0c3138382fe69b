/*
 * Builds a library item in the queued state from the XML file at queue/<accessTime>.xml under the
 * base directory. Its root element is named "m" followed by the access time. A listener per child
 * element fills the item fields while Xml.parse runs. The page count and a fixed set of
 * restrictions are applied only after a successful parse. The layout, pages and PDF paths all sit
 * under issues/<accessTime>.
 */
package app.issue.download;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.dialog.Holder;
import app.issue.layout.IssueLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;

public class QueuedIssue extends LibraryItem {

	public QueuedIssue(String queueRoot, long accessTime) {
		this.cacheRoot = new File(queueRoot);
		this.accessTime = accessTime;
		// The cache root, access time and queued state are set before checkIntegrity and
		// getBaseDir run.
		this.state.set(LibraryItem.STATE_QUEUED);
		this.checkIntegrity();
		File queueFile = new File(this.getBaseDir(true), "queue/" + this.accessTime + ".xml");

		try {
			FileInputStream stream = new FileInputStream(queueFile);
			RootElement root = new RootElement("m" + this.accessTime);
			root.getChild("issue-id").setEndTextElementListener(new QueuedIssueIdSetter(this));
			root.getChild("title").setEndTextElementListener(new IssueKeySetter(this));
			root.getChild("enable-smart").setEndTextElementListener(new BooleanValueSetter(this));
			root.getChild("parent-name").setEndTextElementListener(new IssueNameSetter(this));
			root.getChild("country").setEndTextElementListener(new IssueDescriptionSetter(this));
			root.getChild("language").setEndTextElementListener(new IssueCodeSetter(this));
			root.getChild("smartflow-disabled").setEndTextElementListener(new IssueFlagUSetter(this));
			root.getChild("Certificate").setEndTextElementListener(new CertificateListener(this));
			root.getChild("EncryptionType").setEndTextElementListener(new EncryptionTypeListener(this));
			Element docInfo = root.getChild("DocumentInfo");
			docInfo.getChild("IsRightToLeft").setEndTextElementListener(new ActivationTextSetter(this));
			// The page counter starts at 0 and is passed to the listener for each Page element.
			// Its final value becomes pageCount after parsing.
			Holder<Integer> pageCount = new Holder<>(0);
			docInfo.getChild("Pages").getChild("Page").setEndTextElementListener(new CounterIncrementer(this, pageCount));

			// If parsing or opening the file fails, the catch skips the page count and every
			// restriction assignment below, leaving them as they were.
			Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
			this.pageCount = (pageCount.value);
			this.soundDisabled = 1;
			this.locked = true;
			this.bookmarksRestricted = true;
			this.pagePrintingDisabled = true;
			this.articlePrintingDisabled = true;
			this.pinned = true;
			this.diggitDisabled = true;
			this.deliciousDisabled = true;
			this.flagged = true;
			this.twitterDisabled = true;
			this.livejournalDisabled = true;
			this.wordpressDisabled = true;
			this.evernoteDisabled = true;
			this.instapaperDisabled = true;
			this.translationDisabled = true;
			this.copyArticleDisabled = true;
			this.voteEnabled = true;
		} catch (SAXException | IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean hasSupplements() { return false; }

	/**
	 * A null layout from LayoutLoadTask reaches subscribers as an error, because an RxJava 2
	 * Single cannot emit null.
	 */
	@Override
	public io.reactivex.Single<IssueLayout> loadLayout(boolean forceReloadEnabled) {
		// Layout loading runs on the Schedulers.computation() scheduler.
		return io.reactivex.Single.fromCallable(new LayoutLoadTask(this, forceReloadEnabled)).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
	}

	@Override
	public File layoutDir() { return new File(this.getBaseDir(true), "issues/" + this.accessTime + "/layout"); }

	@Override
	public File pagesDir() { return new File(this.getBaseDir(true), "issues/" + this.accessTime + "/pages"); }

	/**
	 * With accessTime 1234, this gives issues/1234/1234.pdn beside issues/1234/layout and
	 * issues/1234/pages.
	 */
	@Override
	public File pdfDir() { return new File(this.getBaseDir(true), "issues/" + this.accessTime + "/" + this.accessTime + ".pdn"); }
}
