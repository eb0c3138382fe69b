/*
 * Fetches a newspaper's radio issue for a cid and a date, and maps the XML answer into an Issue
 * with its pages and its non-empty article sections. loadRadioIssue sends a get-newspaper-radio
 * request and subscribes on the io scheduler. On success it runs RadioValidator, which fails the
 * Single when no article was mapped, then RadioStateRestorer. An error response is rethrown as the
 * exception it carries.
 */
package app.radio.repository

import app.article.model2.Article
import app.article.model2.Issue
import app.article.model2.Page
import app.article.model2.ArticleSection
import app.newspaper.repository.NewspaperRepository
import app.xml2.XmlNode
import app.net.activation.DqError
import app.net.activation.DqRequest
import app.net.activation.DqResponse
import app.net.activation.DqSuccess
import j.a.a.a.config.PushRequestClient
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RadioRepository(val requestHelper: PushRequestClient,
                      val mapper: NewspaperRepository) {

    fun loadRadioIssue(cid: String?, issueDate: Date?, service: Service?): Single<Issue> {
        val formattedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate)
        // The cid and the yyyy-MM-dd date are placed into a small XML body; String.format writes a
        // null cid as the text null.
        return requestHelper.sendRequestAsync(DqRequest(service?.toModel(), "get-newspaper-radio", "<cid>%s</cid><issueDate>%s</issueDate>".format(cid, formattedDate))).map(object : Function<DqResponse, Issue> {
            override fun apply(dqResponse: DqResponse): Issue {
                val response = dqResponse.response
                // An Issue is built only for a success answer when both cid and date are present.
                if (response is DqSuccess && cid != null && issueDate != null) {
                    val item: XmlNode = response.xml
                    // The catalog entry found for the cid is handed to every Article built below.
                    val draft: app.catalog2.Issue? = mapper.provider.findByCid(null, cid)
                    val issue = Issue()
                    val issueNode = item.getChild("issue")
                    issue.service = service
                    // the key under which the listening position is kept (RadioStateRestorer, saveState)
                    issue.issueName = cid + SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate)
                    // These attributes must parse, but their values are not stored
                    issueNode.attributes.get("free-play-duration")!!.toInt()
                    issueNode.attributes.get("free-articles")!!.toInt()
                    "1" == issueNode.attributes.get("vote-disabled")
                    // The key ends with two %s placeholders, height first and then page, which
                    // stay unfilled here.
                    issue.issueKey = item.getChild("page-image-url").text + "&height=%s&page=%s"

                    val pagesNode = item.getChild("pages")
                    for (pageNode in pagesNode.children) {
                        // Pages are keyed by page-number as an Int. A page that lacks a number, a
                        // width or a height fails the whole mapping through !!.
                        issue.pages.put(pageNode.attributes.get("page-number")!!.toInt(), Page(pageNode.attributes.get("page-number"), pageNode.attributes.get("page-name"), pageNode.attributes.get("page-width")!!.toInt(), pageNode.attributes.get("page-height")!!.toInt()))
                    }

                    val sectionsNode = item.getChild("sections")
                    for (sectionNode in sectionsNode.children) {
                        val articlesNode = sectionNode.getChild("articles")
                        val articles = articlesNode.children.map { element -> Article(element, draft, issueDate) }
                        val section = ArticleSection(sectionNode.attributes.get("name"), articles)
                        // A section without articles is left out. Because of this, an issue
                        // reaches the validator with sections only when at least one article
                        // exists.
                        if (articles.isNotEmpty()) {
                            issue.sections.add(section)
                        }
                    }

                    return issue
                }

                throw (response as DqError).exception
            }
        }).subscribeOn(Schedulers.io()).doOnSuccess(RadioRepository.RadioValidator.VALIDATOR).doOnSuccess(RadioStateRestorer.INSTANCE)
    }

    /**
     * The validator sums the article counts over all sections. Given the filtering above, a count
     * of 0 means the XML had no section with articles, and throwing here turns the Single into an
     * error. For example, sections of 3 and 2 articles give 5 and pass.
     */
    class RadioValidator<T> : Consumer<Issue> {
        override fun accept(item: Issue) {
            var articlesCount = 0
            for (section in item.sections) {
                articlesCount += section.articles.size
            }

            if (articlesCount == 0) {
                throw RuntimeException("Not valid radio data")
            }
        }

        companion object {
            /**
             * A single shared instance is used; it keeps no state between calls.
             */
            val VALIDATOR = RadioRepository.RadioValidator<Any>()
        }
    }
}
